/*
 * Tells the swipe-refresh layout whether the asset list can still scroll up, which blocks
 * pull-to-refresh.
 */
package com.fennovel.android.editor.digitalassets;

import com.fennovel.android.util.GeneralSwipeRefreshLayout;

final class ChildScrollUpListener implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {
    final DigitalAssetsFragment fragment;

    ChildScrollUpListener(DigitalAssetsFragment target) {
        this.fragment = target;
    }

    @Override
    public final boolean canChildScrollUp() {
        // An empty adapter gives false; otherwise a scroll offset, a missing first child or a
        // first child above the top counts as scrollable.
        return fragment.adapter.getItemCount() > 0 && (fragment.mRecyclerView.getScrollY() > 0 || fragment.mRecyclerView.getChildAt(0) == null || fragment.mRecyclerView.getChildAt(0).getTop() < 0);
    }
}
