package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ScheduledPostsScrollListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final ScheduledPostsFragment fragment;

    ScheduledPostsScrollListener(ScheduledPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canChildScrollUp() {
        // Reports scrolled-up when the first child sits above the top edge, but not when no child
        // is laid out.
        return fragment.mRecyclerView.getScrollY() > 0 || (fragment.mRecyclerView.getChildAt(0) != null && fragment.mRecyclerView.getChildAt(0).getTop() < 0);
    }
}
