/*
 * A one-shot global layout listener: on its first call it unregisters itself and passes the
 * sliding header's measured height to the pager adapter.
 */
package com.fennovel.android.fragments;

import android.view.ViewTreeObserver;

final class ProfileHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProfilePagerFragment fragment;

	ProfileHeaderLayoutListener(ProfilePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		// removeOnGlobalLayoutListener exists only from API 16, and older versions use the
		// deprecated name. Removing the listener first stops later layout passes from calling
		// updateHeaderHeight again.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			this.fragment.mSlidingHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			this.fragment.mSlidingHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		int h = this.fragment.mSlidingHeader.getMeasuredHeight();
		this.fragment.pagerAdapter.updateHeaderHeight(h);
	}
}
