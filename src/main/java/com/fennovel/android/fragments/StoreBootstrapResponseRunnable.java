/*
 * Runnable that writes a bootstrap response to the disk cache.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.cache.ObjectDiskCacher;

final class StoreBootstrapResponseRunnable implements Runnable {
    final GetBootstrapResponse response;
    final PermalinkFragment fragment;

    StoreBootstrapResponseRunnable(PermalinkFragment fragment, GetBootstrapResponse getBootstrapResponse) {
        this.fragment = fragment;
        this.response = getBootstrapResponse;
    }

    @Override
    public final void run() {
        // This key must match the one LoadCachedDataRunnable reads, or the cached neighbours never
        // load.
        ObjectDiskCacher.storeObject(this.response, "bootstrap_home_response-1");
    }
}
