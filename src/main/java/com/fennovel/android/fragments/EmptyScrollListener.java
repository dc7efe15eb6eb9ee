/*
 * Scroll listener for MovePostFragment. Both of its callbacks are empty, so scroll events and
 * scroll state changes have no effect.
 */
package com.fennovel.android.fragments;

import android.widget.AbsListView;

final class EmptyScrollListener implements AbsListView.OnScrollListener {
    final MovePostFragment fragment;

    EmptyScrollListener(MovePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
