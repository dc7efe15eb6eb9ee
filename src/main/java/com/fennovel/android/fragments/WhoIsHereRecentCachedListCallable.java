/*
 * Callable that reads the shortened list, at most five entries, that WhoIsHereCacheRunnable cached
 * under the cut key for one tab index. It returns null when no entry exists.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final class WhoIsHereRecentCachedListCallable implements Callable {
    final int index;

    WhoIsHereRecentCachedListCallable(int index) {
        this.index = index;
    }

    @Override // java.util.concurrent.Callable
    public final ArrayList call() {
        Object recoverObject = ObjectDiskCacher.recoverObject(WhoIsHerePagerFragment.getCutCacheKey(this.index));
        if (recoverObject != null) {
            return (ArrayList) recoverObject;
        }
        return null;
    }
}
