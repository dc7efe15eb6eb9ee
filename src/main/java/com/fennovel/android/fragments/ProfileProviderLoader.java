package com.fennovel.android.fragments;

import android.app.Activity;

import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.cache.ObjectDiskCacher;

/**
 * Reads the cache under getProviderInfoCacheKey() and posts to the UI thread only when there is
 * an entry.
 */
final class ProfileProviderLoader implements Runnable {
	final ProfilePagerFragment fragment;

	ProfileProviderLoader(ProfilePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		GetProviderInfoResponse info = (GetProviderInfoResponse) ObjectDiskCacher.recoverObject(this.fragment.getProviderInfoCacheKey());
		Activity activity = this.fragment.getActivity();
		if (info != null && activity != null)
			activity.runOnUiThread(new ProfileProviderApplier(this, info));
	}
}
