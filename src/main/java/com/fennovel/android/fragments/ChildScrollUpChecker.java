package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ChildScrollUpChecker implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final MySitesFragment fragment;

    ChildScrollUpChecker(MySitesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean canChildScrollUp() {
        // An empty list never counts as scrolled. Otherwise, any scroll offset, a first visible
        // position past the start, a missing first row, or a first row above the top counts as scrolled up.
        return this.fragment.mysitesAdapter.getCount() > 0 && (this.fragment.lvw.getScrollY() > 0 || this.fragment.lvw.getFirstVisiblePosition() > 0 || this.fragment.lvw.getChildAt(0) == null || this.fragment.lvw.getChildAt(0).getTop() < 0);
    }
}
