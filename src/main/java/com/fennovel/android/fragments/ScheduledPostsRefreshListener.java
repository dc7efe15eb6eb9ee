/*
 * On a swipe-to-refresh gesture, turns the layout's refreshing indicator on and asks
 * ScheduledPostsFragment to load its posts again.
 */
package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

final class ScheduledPostsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ScheduledPostsFragment fragment;

    ScheduledPostsRefreshListener(ScheduledPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.mRefreshLayout.setRefreshing(true);
        fragment.loadPosts();
    }
}
