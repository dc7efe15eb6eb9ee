package com.fennovel.android.fragments.profile;

import android.content.Context;
import android.view.View;

import com.fennovel.android.fragments.RiverPagerFragment;

/**
 * Slides the river tabs, when there are any, with the list and asks for the next page when the
 * list reaches its end.
 */
final class PostListTabScrollListener extends RiverPagerFragment.RiverTabOnScrollListener {
    final PostListTabFragment fragment;

    PostListTabScrollListener(PostListTabFragment fragment, Context context, View header, int topOffset) {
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
