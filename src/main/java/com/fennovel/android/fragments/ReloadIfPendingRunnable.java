/*
 * Runnable that calls loadPost only if an earlier failed load set pendingFlag, and then clears the
 * flag.
 */
package com.fennovel.android.fragments;

final class ReloadIfPendingRunnable implements Runnable {
    final PermalinkFragment fragment;

    ReloadIfPendingRunnable(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.pendingFlag) {
            this.fragment.loadPost();
            this.fragment.pendingFlag = false;
        }
    }
}
