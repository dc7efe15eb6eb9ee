/*
 * Runnable that makes sure PermalinkFragment has its subpage list, then asks the fragment to check
 * whether subPageId's section is followed.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.ArrayList;

final class LoadSubpagesRunnable implements Runnable {
    final int subPageId;
    final PermalinkFragment fragment;

    LoadSubpagesRunnable(PermalinkFragment fragment, int subPageId) {
        this.fragment = fragment;
        this.subPageId = subPageId;
    }

    @Override
    public final void run() {
        // The disk cache is read only when no list is held yet.
        if (this.fragment.subpages == null) {
            this.fragment.subpages = (ArrayList) ObjectDiskCacher.recoverObject("subpages");
        }
        // The list can still be null here if the cache had no entry.
        this.fragment.checkSectionFollowed(this.subPageId, this.fragment.subpages);
    }
}
