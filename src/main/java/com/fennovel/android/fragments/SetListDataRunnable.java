/*
 * Applies a loaded page to a BootstrapTabFragment's adapter, ends the refresh and clears loadMore.
 */
package com.fennovel.android.fragments;

import java.util.List;

final class SetListDataRunnable implements Runnable {
    final BootstrapTabFragment fragment;
    final List list;

    SetListDataRunnable(BootstrapTabFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        // An empty page leaves the adapter untouched and only ends the refresh and the load-more
        // state.
        if (list.size() == 0) {
            fragment.dataRefreshed();
            if (fragment.loadMore) {
                fragment.loadMore = false;
            }
        }  else {
            // A fresh load replaces the adapter's data, while a load-more page is appended to it.
            if (!fragment.loadMore) {
                fragment.bootstrapAdapter.setData(list);
            } else {
                fragment.bootstrapAdapter.addItems(list);
                fragment.loadMore = false;
            }
            fragment.dataRefreshed();
        }
    }
}
