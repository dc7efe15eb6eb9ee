/*
 * Pull-to-refresh listener for MySitesFragment that keeps the spinner showing and asks
 * RebelUserInfo to refresh the user's sites.
 */
package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.fennovel.android.data.RebelUserInfo;

final class SitesSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MySitesFragment fragment;

    SitesSwipeRefreshListener(MySitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.mSwipeRefreshLayout.setRefreshing(true);
        RebelUserInfo.refreshUserSites(this.fragment.getActivity());
    }
}
