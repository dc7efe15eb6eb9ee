package com.fennovel.android.editor.digitalassets;

import java.util.List;

/**
 * Applies one page of assets. Before creation the adapter data is replaced; after it, the page is
 * appended.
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
            return;
        }
        if (!this.fragment.created) {
            this.fragment.adapter.setData(this.assets);
        } else {
            this.fragment.adapter.addItems(this.assets);
        }
        this.fragment.dataRefreshed();
    }
}
