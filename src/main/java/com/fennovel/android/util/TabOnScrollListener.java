package com.fennovel.android.util;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the lists in tabs. It reports when a scroll down reaches the end of the list,
 * which the tabs use to load their next page.
 */
public class TabOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Height of the header above the list, for listeners that move a header with the list.
     */
    protected int mHeaderHeight;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll down counts, so layout passes (dy 0) and scrolls up never load more.
        if (dy > 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {
            onScrolledBottom();
        }
    }

    /**
     * Called when the list is scrolled down to its end. Does nothing by default.
     */
    public void onScrolledBottom() {
    }
}
