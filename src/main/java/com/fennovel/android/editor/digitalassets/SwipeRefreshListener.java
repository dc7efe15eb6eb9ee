package com.fennovel.android.editor.digitalassets;

import android.support.v4.widget.SwipeRefreshLayout;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DigitalAssetsFragment fragment;

    SwipeRefreshListener(DigitalAssetsFragment target) {
        this.fragment = target;
    }


    @Override
    public final void onRefresh() {
        // The spinner is shown first; reload then asks for fresh data.
        fragment.mSwipeRefreshLayout.setRefreshing(true);
        fragment.reload(true);
    }
}
