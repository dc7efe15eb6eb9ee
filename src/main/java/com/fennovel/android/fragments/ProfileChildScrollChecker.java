/*
 * Reports the child as able to scroll up whenever the sliding header has any translation, so
 * pull-to-refresh only applies while the header sits at zero offset.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ProfileChildScrollChecker implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
	final ProfilePagerFragment fragment;

	ProfileChildScrollChecker(ProfilePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean canChildScrollUp() {
		return this.fragment.mSlidingHeader.getTranslationY() != 0.0F;
	}
}
