/*
 * Callable that reads the full who-is-here list cached for one tab index, the list stored by
 * WhoIsHereCacheRunnable. It returns null when nothing is cached under that key.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.ArrayList;
import java.util.concurrent.Callable;

final class WhoIsHereCachedListCallable implements Callable {
    final int index;

    WhoIsHereCachedListCallable(int index) {
        this.index = index;
    }

    @Override // java.util.concurrent.Callable
    public final ArrayList call() {
        Object recoverObject = ObjectDiskCacher.recoverObject(WhoIsHerePagerFragment.getCacheKey(this.index));
        if (recoverObject != null) {
            return (ArrayList) recoverObject;
        }
        return null;
    }
}
