/*
 * Scroll listener that calls loadSubmissions each time the list reaches the bottom. It makes no
 * check of its own before calling.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.TabOnScrollListener;

final class SubmissionsScrollListener extends TabOnScrollListener {
    final SubmissionsListFragment fragment;

    SubmissionsScrollListener(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.fennovel.android.util.TabOnScrollListener
    public final void onScrolledBottom() {
        this.fragment.loadSubmissions();
    }
}
