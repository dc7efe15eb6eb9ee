package com.fennovel.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

final class ContributorsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        final ContributorsTabFragment fragment;

        ContributorsRefreshListener(ContributorsTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A pull made without a data provider is ignored, and the refresh indicator isn't
            // stopped here.
            if (fragment.dataProvider != null) {
                fragment.dataProvider.forceUpdateContributors();
            }
        }
    }
