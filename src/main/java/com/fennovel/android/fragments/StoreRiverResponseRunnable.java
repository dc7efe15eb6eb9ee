/*
 * Runnable that writes the river response list to the disk cache under the key
 * LoadCachedDataRunnable reads back.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class StoreRiverResponseRunnable implements Runnable {
    final List riverResponse;
    final PermalinkFragment fragment;

    StoreRiverResponseRunnable(PermalinkFragment fragment, List list) {
        this.fragment = fragment;
        this.riverResponse = list;
    }

    @Override
    public final void run() {
        ObjectDiskCacher.storeObject(this.riverResponse, "river_response_initial");
    }
}
