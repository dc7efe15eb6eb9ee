package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.fennovel.android.data.RebelUserInfo;

final class SitesSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MySitesFragment this$0;

    SitesSwipeRefreshListener(MySitesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onRefresh() {
        // Shows the spinner before the refresh request starts; nothing in this listener turns it
        // off.
        this.this$0.mSwipeRefreshLayout.setRefreshing(true);
        RebelUserInfo.refreshUserSites(this.this$0.getActivity());
    }
}
