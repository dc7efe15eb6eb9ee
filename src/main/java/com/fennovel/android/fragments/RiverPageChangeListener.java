/*
 * On each page change, updates the tabs through the base class, calls notifyTabSelected, then
 * stores the selected index in startPosition, so startPosition still holds the previous index
 * during notifyTabSelected.
 */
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
    super.onPageSelected(position);
    this.fragment.notifyTabSelected();
    // Set only after notifyTabSelected has run.
    this.fragment.startPosition = position;
  }
}
