package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class StoreRiverResponseRunnable implements Runnable {
    final List val$riverResponse;
    final PermalinkFragment fragment;

    StoreRiverResponseRunnable(PermalinkFragment fragment, List list) {
        this.fragment = fragment;
        this.val$riverResponse = list;
    }

    @Override
    public final void run() {
        // LoadCachedDataRunnable reads this same key back as a List; renaming the key orphans the
        // cache.
        ObjectDiskCacher.storeObject(this.val$riverResponse, "river_response_initial");
    }
}
