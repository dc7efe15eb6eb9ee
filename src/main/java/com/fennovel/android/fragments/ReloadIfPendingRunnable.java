package com.fennovel.android.fragments;

final class ReloadIfPendingRunnable implements Runnable {
    final PermalinkFragment this$0;

    ReloadIfPendingRunnable(PermalinkFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Retries a post load that failed earlier; the flag is cleared after the new load starts.
        if (this.this$0.pendingFlag) {
            this.this$0.loadPost();
            this.this$0.pendingFlag = false;
        }
    }
}
