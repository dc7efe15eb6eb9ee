/*
 * Reads the list stored under the fragment's cache key, where CacheBootstrapRunnable writes it,
 * and hands it to onPostsLoaded.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.util.Utils;

import java.util.List;

final class LoadCachedListRunnable implements Runnable {
    final BootstrapTabFragment fragment;

    LoadCachedListRunnable(BootstrapTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final String cacheKey = fragment.getCacheKey();
        List payloads = null;
        try {
            payloads = (List) ObjectDiskCacher.recoverObject(cacheKey);
        } catch (ClassCastException e) {
            Utils.Log(e.getMessage());
        }

        if (payloads != null) {
            fragment.onPostsLoaded(payloads);
        }
    }
}
