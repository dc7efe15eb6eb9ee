package com.fennovel.android.fragments.river;

import android.content.Context;
import android.view.View;

import com.fennovel.android.fragments.RiverPagerFragment;

/**
 * Slides the river tabs with the list and asks for the next page when the list reaches its end.
 */
final class RiverTabScrollListener extends RiverPagerFragment.RiverTabOnScrollListener {
    final RiverTabFragment fragment;

    RiverTabScrollListener(RiverTabFragment fragment, Context context, View header, int topOffset) {
        super(context, header, topOffset);
        this.fragment = fragment;
    }

    @Override
    public final void onScrolledBottom() {
        // Ignored while a page is already being loaded.
        if (!this.fragment.loadMore) {
            this.fragment.loadMore = true;
            this.fragment.refreshData();
        }
    }
}
