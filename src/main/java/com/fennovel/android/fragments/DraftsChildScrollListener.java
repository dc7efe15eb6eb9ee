/*
 * Tells the swipe-refresh layout whether the drafts list can still scroll up; true blocks the
 * pull-to-refresh gesture.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class DraftsChildScrollListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {

        final DraftsFragment fragment;

        DraftsChildScrollListener(DraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean canChildScrollUp() {
            // An empty adapter always allows the pull. With items, a missing first child view also
            // counts as scrollable.
            if (fragment.adapter.getItemCount() > 0)
                return fragment.mRecyclerView.getScrollY() > 0 || fragment.mRecyclerView.getChildAt(0) == null || fragment.mRecyclerView.getChildAt(0).getTop() < 0;
            else
                return false;
        }
    }
