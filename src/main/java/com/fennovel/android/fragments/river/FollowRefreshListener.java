package com.fennovel.android.fragments.river;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the follow tab loads the list again from the server.
 */
final class FollowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowTabFragment fragment;

    FollowRefreshListener(FollowTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.mSwipeRefreshLayout.setRefreshing(true);
        // refreshData loads only while isFirstLoad is set.
        this.fragment.isFirstLoad = true;
        this.fragment.refreshData();
    }
}
