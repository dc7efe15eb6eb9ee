/*
 * Callable that holds the cache object's monitor and runs g() only when the cache's k field is
 * non-null. It then calls d() and resets the redundant-operation count only when e() returns true.
 */
package com.fennovel.android.util;

import java.io.IOException;
import java.util.concurrent.Callable;

/** Background maintenance task for the disk cache. */
final class CacheMaintenanceTask implements Callable<Void> {
    final DiskLruCache cache;

    CacheMaintenanceTask(DiskLruCache cache) {
        this.cache = cache;
    }

    @Override
    public Void call() throws IOException {
        synchronized (this.cache) {
            if (this.cache.k != null) {
                this.cache.g();
                if (this.cache.e()) {
                    this.cache.d();
                    this.cache.resetRedundantOpCount();
                }
            }
            return null;
        }
    }
}
