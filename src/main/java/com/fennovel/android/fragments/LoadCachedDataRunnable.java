/*
 * Runnable that reads the cached bootstrap response and river list from ObjectDiskCacher. It hands
 * each one that exists to PermalinkFragment, passing forceRedraw through.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class LoadCachedDataRunnable implements Runnable {
    final boolean forceRedraw;
    final PermalinkFragment fragment;

    LoadCachedDataRunnable(PermalinkFragment fragment, boolean forceRedraw) {
        this.fragment = fragment;
        this.forceRedraw = forceRedraw;
    }

    @Override
    public final void run() {
        // This key matches the one StoreBootstrapResponseRunnable writes.
        GetBootstrapResponse response = (GetBootstrapResponse) ObjectDiskCacher.recoverObject("bootstrap_home_response-1");
        if (response != null) {
            this.fragment.showBootstrapNeighbours(this.forceRedraw, response);
        }
        // The two loads are independent, so a missing bootstrap entry does not stop the river
        // load. This key matches StoreRiverResponseRunnable.
        List components = (List) ObjectDiskCacher.recoverObject("river_response_initial");
        if (components != null) {
            this.fragment.showRiverNeighbours(this.forceRedraw, components);
        }
    }
}
