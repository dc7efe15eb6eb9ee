/*
 * Replaces InlineLikesView's shared static list of followed site ids with the ids from a follows
 * response, records the load time, then refreshes the likes view; failures are ignored.
 */
package com.fennovel.android.views;

import com.fennovel.android.api.site.FollowsResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowsLoadCallback implements Callback<FollowsResponse> {
	
	final InlineLikesView likesView;
	
	FollowsLoadCallback(final InlineLikesView likesView) {
		super();
		this.likesView = likesView;
	}
	
	@Override
	final public void success(final FollowsResponse res, final Response response){
		if (InlineLikesView.followedSiteIds == null) {
			InlineLikesView.followedSiteIds = new ArrayList<Integer>();
		}
		// Clearing before adding makes each response replace the previous list, so ids of sites no
		// longer followed are dropped.
		InlineLikesView.followedSiteIds.clear();
		
		for (FollowsResponse.Site site : res.follows) {
			InlineLikesView.followedSiteIds.add(Integer.valueOf(site.siteId)); 
		}
		InlineLikesView.followsLoadedTime = System.currentTimeMillis();
		
		likesView.refresh();
	}
	    
	@Override
	public final void failure(RetrofitError error) {
	}
}
