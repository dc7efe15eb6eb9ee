package com.fennovel.android.fragments;

final class SitesRefreshRunnable implements Runnable {
    final MySitesFragment this$0;

    SitesRefreshRunnable(MySitesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Refreshes only while an activity is attached; otherwise calls access$3000 instead.
        if (this.this$0.getActivity() != null) {
            this.this$0.adapter.refreshSites();
        } else {
            MySitesFragment.access$3000(this.this$0);
        }
    }
}
