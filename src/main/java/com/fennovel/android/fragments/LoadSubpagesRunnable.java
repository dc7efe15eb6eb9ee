package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.ArrayList;

final class LoadSubpagesRunnable implements Runnable {
    final int val$subPageId;
    final PermalinkFragment this$0;

    LoadSubpagesRunnable(PermalinkFragment this$0, int subPageId) {
        this.this$0 = this$0;
        this.val$subPageId = subPageId;
    }

    @Override
    public final void run() {
        // Reads the disk cache only when no subpages are held yet. The result can still be null if
        // nothing was cached.
        if (this.this$0.subpages == null) {
            this.this$0.subpages = (ArrayList) ObjectDiskCacher.recoverObject("subpages");
        }
        this.this$0.checkSectionFollowed(this.val$subPageId, this.this$0.subpages);
    }
}
