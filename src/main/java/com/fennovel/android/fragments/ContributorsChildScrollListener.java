package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ContributorsChildScrollListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
        final ContributorsTabFragment fragment;

        ContributorsChildScrollListener(ContributorsTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean canChildScrollUp() {
            // True means the list can still scroll up, which blocks pull-to-refresh. That covers a
            // scrolled list or a first child above the top; an empty list can still be pulled.
            return fragment.recyclerView.getScrollY() > 0 || (fragment.recyclerView.getChildAt(0) != null && fragment.recyclerView.getChildAt(0).getTop() < 0);

        }
    }
