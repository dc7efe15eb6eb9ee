package com.fennovel.android.fragments;

final class SitesRefreshRunnable implements Runnable {
    final MySitesFragment fragment;

    SitesRefreshRunnable(MySitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Refreshes only while an activity is attached; otherwise the refresh waits for onResume.
        if (this.fragment.getActivity() != null) {
            this.fragment.mysitesAdapter.refreshSites();
        } else {
            this.fragment.refreshPending = true;
        }
    }
}
