package com.fennovel.android.fragments.river;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the river tab reloads the river from the server.
 */
final class RiverRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RiverTabFragment fragment;

    RiverRefreshListener(RiverTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.mSwipeRefreshLayout.setRefreshing(true);
        this.fragment.updateData();
    }
}
