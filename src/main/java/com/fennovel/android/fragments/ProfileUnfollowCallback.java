/*
 * Handles the unfollow request result. Success sets followed to false and redraws the button.
 * Failure redraws the button from the unchanged followed value and, if an activity is attached,
 * shows an alert snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProfileUnfollowCallback implements Callback {
  final ProfilePagerFragment fragment;
  
  ProfileUnfollowCallback(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void failure(RetrofitError error) {
    // This runs before the activity check, so the button is reset even when the fragment is
    // detached.
    this.fragment.updateFollowButton(this.fragment.followed.booleanValue());
    if (this.fragment.getActivity() != null) {
      RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), R.string.error_unfollowing_site, RMStyle.RMSnackbarStyle.ALERT).show();
    }
  }
  
  @Override
  public final void success(Object t, Response response) {
    this.fragment.followed = Boolean.valueOf(false);
    this.fragment.updateFollowButton(this.fragment.followed.booleanValue());
  }
}
