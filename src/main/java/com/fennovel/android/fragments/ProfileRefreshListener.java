/*
 * On a swipe refresh, turns the spinner on and forwards the refresh to the current pager page if
 * it is a ProfileTabFragment. For other page types, this listener only leaves the spinner showing.
 */
package com.fennovel.android.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final ProfilePagerFragment fragment;
  
  ProfileRefreshListener(ProfilePagerFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onRefresh() {
    this.fragment.mSwipeRefreshLayout.setRefreshing(true);
    int position = this.fragment.mViewPager.getCurrentItem();
    Fragment fragment = (Fragment)this.fragment.pagerAdapter.instantiateItem(this.fragment.mViewPager, position);
    if (fragment != null)
      if (fragment instanceof ProfilePagerFragment.ProfileTabFragment)
        ((ProfilePagerFragment.ProfileTabFragment)fragment).onRefresh();
  }
}
