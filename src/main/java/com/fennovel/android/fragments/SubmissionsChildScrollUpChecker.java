package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class SubmissionsChildScrollUpChecker implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final SubmissionsListFragment fragment;

    SubmissionsChildScrollUpChecker(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.fennovel.android.util.GeneralSwipeRefreshLayout.OnChildScrollUpListener
    public final boolean canChildScrollUp() {
        // True when the list is scrolled or its first child sits above the top. So an empty list
        // can be pulled to refresh.
        return this.fragment.recyclerView.getScrollY() > 0 || (this.fragment.recyclerView.getChildAt(0) != null && this.fragment.recyclerView.getChildAt(0).getTop() < 0);
    }
}
