/*
 * Pull-to-refresh handler that empties the adapter and asks for submissions again. It skips the
 * whole refresh while a load is already running, so the list is not cleared underneath that load.
 */
package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;

final class SubmissionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SubmissionsListFragment fragment;

    SubmissionsRefreshListener(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        if (!this.fragment.isLoading) {
            this.fragment.submissionsAdapter.setData(new ArrayList());
            this.fragment.loadSubmissions();
        }
    }
}
