package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ChildScrollUpChecker implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final MySitesFragment this$0;

    ChildScrollUpChecker(MySitesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final boolean canChildScrollUp() {
        // An empty list never counts as scrolled. Otherwise, any scroll offset, a first visible
        // position past the start, a missing first row, or a first row above the top counts as scrolled up.
        return this.this$0.mysitesAdapter.getCount() > 0 && (this.this$0.lvw.getScrollY() > 0 || this.this$0.lvw.getFirstVisiblePosition() > 0 || this.this$0.lvw.getChildAt(0) == null || this.this$0.lvw.getChildAt(0).getTop() < 0);
    }
}
