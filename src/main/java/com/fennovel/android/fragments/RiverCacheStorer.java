/*
 * Writes the given river list to the disk cache under the fragment's getCacheKey(), the key
 * RiverLoader reads back on later loads.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class RiverCacheStorer implements Runnable {
	final RiverBaseFragment fragment;

	final List list;

	RiverCacheStorer(RiverBaseFragment fragment, List list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public final void run() {
		String key = this.fragment.getCacheKey();
		ObjectDiskCacher.storeObject(this.list, key);
	}
}
