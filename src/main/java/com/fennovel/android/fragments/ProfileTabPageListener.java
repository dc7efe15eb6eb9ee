/*
 * Keeps the tabs in step with the pager through the TabLayout base class. When a page is selected,
 * it passes the sliding header's current translation to that page's ProfileTabFragment.
 */
package com.fennovel.android.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

final class ProfileTabPageListener extends TabLayout.TabLayoutOnPageChangeListener {
	final ProfilePagerFragment fragment;

	ProfileTabPageListener(ProfilePagerFragment fragment, TabLayout tabLayout) {
		super(tabLayout);
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int position) {
		super.onPageSelected(position);
		Fragment fragment = (Fragment) this.fragment.pagerAdapter.instantiateItem(this.fragment.mViewPager, position);
		if (fragment != null && (fragment instanceof ProfilePagerFragment.ProfileTabFragment)) {
			// The translation is a float; Math.round takes the nearest whole pixel, so -120.6
			// becomes -121.
			int currentPos = Math.round(this.fragment.mSlidingHeader.getTranslationY());
			((ProfilePagerFragment.ProfileTabFragment) fragment).adjustScrollPosition(currentPos);
		}
	}
}
