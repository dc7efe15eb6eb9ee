package com.fennovel.android.fragments.river;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class FollowChildScrollUpListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final FollowTabFragment fragment;

    FollowChildScrollUpListener(FollowTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean canChildScrollUp() {
        // The list has top padding under the tabs, so its offset tells whether it is scrolled.
        return this.fragment.mRecyclerView.getVerticalOffset() > 0;
    }
}
