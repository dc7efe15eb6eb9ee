/*
 * Writes the subpages carried by a SubpagesUpdatedTaps event to disk under "subpages".
 * RestoreSubpagesTask and SideMenuLoadRunnable read them back under that key.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.events.SubpagesUpdatedTaps;

final class StoreSubpagesTask implements Runnable {
    final SectionsPagerFragment fragment;
    final SubpagesUpdatedTaps event;

    StoreSubpagesTask(SectionsPagerFragment fragment, SubpagesUpdatedTaps event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        ObjectDiskCacher.storeObject(event.subpages, "subpages");
    }
}
