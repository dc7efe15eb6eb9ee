package com.fennovel.android.fragments.river;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class RiverChildScrollUpListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final RiverTabFragment fragment;

    RiverChildScrollUpListener(RiverTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean canChildScrollUp() {
        // The list has top padding under the tabs, so its offset tells whether it is scrolled,
        // not the top of its first row.
        return this.fragment.mRecyclerView.getVerticalOffset() > 0;
    }
}
