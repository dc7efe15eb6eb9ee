package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class StoreRiverResponseRunnable implements Runnable {
    final List val$riverResponse;
    final PermalinkFragment this$0;

    StoreRiverResponseRunnable(PermalinkFragment this$0, List list) {
        this.this$0 = this$0;
        this.val$riverResponse = list;
    }

    @Override
    public final void run() {
        // LoadCachedDataRunnable reads this same key back as a List; renaming the key orphans the
        // cache.
        ObjectDiskCacher.storeObject(this.val$riverResponse, "river_response_initial");
    }
}
