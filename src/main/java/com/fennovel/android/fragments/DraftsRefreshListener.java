/*
 * Runs a pull-to-refresh of the drafts list: it shows the spinner, marks the next response for
 * caching and starts loadDrafts.
 */
package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

final class DraftsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        final DraftsFragment fragment;

        DraftsRefreshListener(DraftsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // The spinner is switched on here explicitly, before the load starts.
            fragment.mSwipeRefreshLayout.setRefreshing(true);
            // needsLoad makes the next drafts response go through cacheDrafts again.
            fragment.needsLoad = true;
            fragment.loadDrafts();
        }
    }
