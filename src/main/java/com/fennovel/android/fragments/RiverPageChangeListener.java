package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;

final class RiverPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
  final RiverPagerFragment fragment;
  
  RiverPageChangeListener(RiverPagerFragment fragment, TabLayout tabLayout) {
    super(tabLayout);
    this.fragment = fragment;
  }
  
  @Override
  public final void onPageSelected(int position) {
    // super keeps the tab indicator in step with the pager.
    super.onPageSelected(position);
    RiverPagerFragment.access$3000(this.fragment);
    // Set only after access$3000 has run.
    this.fragment.startPosition = position;
  }
}
