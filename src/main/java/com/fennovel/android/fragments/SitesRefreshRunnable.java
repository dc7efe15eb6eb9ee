package com.fennovel.android.fragments;

final class SitesRefreshRunnable implements Runnable {
    final MySitesFragment this$0;

    SitesRefreshRunnable(MySitesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Refreshes only while an activity is attached; otherwise the refresh waits for onResume.
        if (this.this$0.getActivity() != null) {
            this.this$0.mysitesAdapter.refreshSites();
        } else {
            this.this$0.refreshPending = true;
        }
    }
}
