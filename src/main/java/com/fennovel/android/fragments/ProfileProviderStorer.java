package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

/**
 * Writes under the same access$3800 key that ProfileProviderLoader reads, so the next load finds
 * this object.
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
		String key = ProfilePagerFragment.access$3800(this.fragment);
		ObjectDiskCacher.storeObject(this.object, key);
	}
}
