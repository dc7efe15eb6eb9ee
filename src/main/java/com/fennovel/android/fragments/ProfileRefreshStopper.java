/*
 * Hides the profile's swipe-refresh spinner; as a view call, it belongs on the UI thread.
 */
package com.fennovel.android.fragments;

final class ProfileRefreshStopper implements Runnable {
  final ProfilePagerFragment fragment;
  
  ProfileRefreshStopper(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void run() {
    this.fragment.mSwipeRefreshLayout.setRefreshing(false);
  }
}
