package com.fennovel.android.editor.digitalassets;

import java.util.List;

/**
 * Applies one page of assets. The first page after the view's creation is appended to the empty
 * adapter and clears created, so every later load, from offset 0, replaces the adapter data.
 */
final class ApplyAssetsRunnable implements Runnable {
    final List assets;
    final DigitalAssetsFragment fragment;

    ApplyAssetsRunnable(DigitalAssetsFragment fragment, List list) {
        this.fragment = fragment;
        this.assets = list;
    }

    public final void run() {
        // An empty page adds nothing but must still end the refresh.
        if (this.assets.size() == 0) {
            this.fragment.dataRefreshed();
            this.fragment.created = false;
            return;
        }
        if (!this.fragment.created) {
            this.fragment.adapter.setData(this.assets);
        } else {
            this.fragment.adapter.addItems(this.assets);
            this.fragment.created = false;
        }
        this.fragment.dataRefreshed();
    }
}
