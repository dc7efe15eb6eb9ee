/*
 * Flips the follow button's text and selection immediately, then asks the fragment to
 * toggleFollow. Clicks are ignored while followed is still null, that is, before any follow status
 * has been recorded.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.R;

final class ProfileFollowClickListener implements View.OnClickListener {
  final ProfilePagerFragment fragment;
  
  ProfileFollowClickListener(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    if (this.fragment.followed != null) {
      if (this.fragment.followed.booleanValue()) {
        this.fragment.mFollowButton.setText(R.string.follow);
        this.fragment.mFollowButton.setSelected(false);
      } else {
        this.fragment.mFollowButton.setText(R.string.following);
        this.fragment.mFollowButton.setSelected(true);
      } 
      this.fragment.toggleFollow();
    } 
  }
}
