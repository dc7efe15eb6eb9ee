/*
 * Handles the result of a follow request. Success sets followed to true and redraws the button.
 * Failure shows an alert snackbar and redraws the button from the stored state.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProfileFollowCallback implements Callback {
  final ProfilePagerFragment fragment;
  
  ProfileFollowCallback(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void failure(RetrofitError error) {
    RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
    // Boolean.TRUE.equals maps a null followed to false. Failure leaves followed untouched, so the
    // button returns to the last known state after the click listener's early text change.
    this.fragment.updateFollowButton(Boolean.TRUE.equals(this.fragment.followed));
  }
  
  @Override
  public final void success(Object t, Response response) {
    this.fragment.followed = Boolean.valueOf(true);
    this.fragment.updateFollowButton(this.fragment.followed.booleanValue());
  }
}
