/*
 * Retrofit callback for a follow call started from a WhoIsHereItem; success needs no work, and
 * failure shows an alert snackbar on the activity's root content view.
 */
package com.fennovel.android.views;

import android.app.Activity;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowSiteCallback implements Callback {
	
	final WhoIsHereItem owner;
	
	FollowSiteCallback(WhoIsHereItem owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void success(Object o, Response response) {
	}
		
	@Override
	public final void failure(RetrofitError error) {
		// The item's context must be an Activity for this cast to succeed.
		View rootView = ((Activity)owner.context).findViewById(android.R.id.content);

		RMStyle.RMSnackBar(rootView, R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
	}
}
