/*
 * Runnable that writes the subpages carried by an update event to the disk cache under the fixed
 * key "subpages". Because it is a Runnable, the write can be handed to another thread.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.events.SubpagesUpdated;

final class SubpagesCacheRunnable implements Runnable {
    final SideMenuFragment fragment;
    final SubpagesUpdated event;

    SubpagesCacheRunnable(SideMenuFragment fragment, SubpagesUpdated subpagesUpdated) {
        this.fragment = fragment;
        this.event = subpagesUpdated;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ObjectDiskCacher.storeObject(this.event.subpages, "subpages");
    }
}
