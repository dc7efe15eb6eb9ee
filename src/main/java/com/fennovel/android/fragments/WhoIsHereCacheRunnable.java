/*
 * Runnable that caches a loaded who-is-here list twice for the tab at the callback's index: in
 * full under the cache key, and cut to its first entries under the cut key.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.ArrayList;

final class WhoIsHereCacheRunnable implements Runnable {
    final WhoIsHereLoadCallback callback;
    final ArrayList data;

    WhoIsHereCacheRunnable(WhoIsHereLoadCallback callback, ArrayList data) {
        this.callback = callback;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ObjectDiskCacher.storeObject(this.data, WhoIsHerePagerFragment.getCacheKey(this.callback.index));
        // Also cache the first five entries separately
        ArrayList recent = new ArrayList<>();
        // The bound is the smaller of 5 and the list size. A 12-item list stores items 0 to 4, and
        // a 3-item list stores all three.
        for (int i = 0; i < (this.data.size() > 5 ? 5 : this.data.size()); i++) {
            recent.add(this.data.get(i));
        }
        ObjectDiskCacher.storeObject(recent, WhoIsHerePagerFragment.getCutCacheKey(this.callback.index));
    }
}
