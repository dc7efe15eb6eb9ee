package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

/**
 * Writes under the same getProviderInfoCacheKey() key that ProfileProviderLoader reads, so the
 * next load finds this object.
 */
final class ProfileProviderStorer implements Runnable {
	final ProfilePagerFragment fragment;

	final Object object;

	ProfileProviderStorer(ProfilePagerFragment fragment, Object object) {
		this.fragment = fragment;
		this.object = object;
	}

	@Override
	public final void run() {
		String key = this.fragment.getProviderInfoCacheKey();
		ObjectDiskCacher.storeObject(this.object, key);
	}
}
