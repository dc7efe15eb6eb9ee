package com.fennovel.android.activities;

import com.fennovel.android.api.site.FollowResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Passes a FollowResponse's status and section id to updateFollowStatus. Failures are ignored, so
 * the shown state stays as it was.
 */
final class NotificationFollowStatusCallback implements Callback {
	
	final NotificationActivity activity;
	
	NotificationFollowStatusCallback(NotificationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void failure(RetrofitError error) {
	}
	@Override
	public void success(Object res, Response status) {
		// res must be a FollowResponse; any other body throws ClassCastException.
		FollowResponse followResponse = (FollowResponse) res;
		NotificationActivity.updateFollowStatus(this.activity, followResponse.status,String.valueOf(followResponse.section_id));
	}
}
