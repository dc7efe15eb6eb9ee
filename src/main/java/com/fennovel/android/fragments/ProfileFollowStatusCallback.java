/*
 * Records the initial follow status. Success copies the response's status into followed and
 * redraws the button; failure only sets followed.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.site.FollowSiteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProfileFollowStatusCallback implements Callback {
  final ProfilePagerFragment fragment;
  
  ProfileFollowStatusCallback(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void failure(RetrofitError error) {
    // A non-null value here lets the follow click listener act, treating an unknown status as not
    // followed.
    this.fragment.followed = Boolean.valueOf(false);
  }
  
  @Override
  public final void success(Object t, Response response) {
    FollowSiteResponse followSiteResponse = (FollowSiteResponse)t;
    this.fragment.followed = Boolean.valueOf(followSiteResponse.status);
    this.fragment.updateFollowButton(this.fragment.followed.booleanValue());
  }
}
