/*
 * After a successful follow call for one site, marks that site's stored SiteInfo as followed, adds
 * its id to the shared static followed list and redraws the likes view; on failure it shows an
 * alert snackbar instead.
 */
package com.fennovel.android.views;

import android.app.Activity;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class InlineLikesFollowCallback implements Callback {
	
	final InlineLikesView likesView;
	final InlineLikesView.SiteInfo site;

	InlineLikesFollowCallback(final InlineLikesView likesView, final InlineLikesView.SiteInfo site) {
		super();
		this.likesView = likesView;
		this.site = site;
	}
	
	@Override
	public final void success(Object o, Response response) {
		// Mark the stored site info as followed
 	    InlineLikesView.SiteInfo site0 = (InlineLikesView.SiteInfo) likesView.sitesById.get(site.siteId);
 	    // The entry is looked up in sitesById, so the instance held in the view's map is the one
 	    // changed; an id missing from the map makes this line throw NullPointerException.
 	    site0.followStatus = true;

		// Creates the list when no follows load has filled it yet.
		if (InlineLikesView.followedSiteIds == null) {
			InlineLikesView.followedSiteIds = new ArrayList<Integer>();
		}
		InlineLikesView.followedSiteIds.add(Integer.valueOf(site.siteId));
				
		likesView.refresh();
		likesView.updateView();
	}
		
	@Override
	public final void failure(RetrofitError error) {
		View rootView = ((Activity)likesView.context).findViewById(android.R.id.content);

		RMStyle.RMSnackBar(rootView, R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
	}
}
