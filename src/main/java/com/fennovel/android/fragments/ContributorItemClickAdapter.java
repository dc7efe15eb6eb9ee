/*
 * Bridges the adapter's ContributorSelectListener interface to the fragment, so a contributor
 * picked in the list reaches the fragment's onContributorItemClick.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.submissions.Contributor;

final class ContributorItemClickAdapter implements ContributorsTabFragment.ContributorSelectListener {

        final ContributorsTabFragment fragment;

        ContributorItemClickAdapter(ContributorsTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onContributorClick(Contributor contributor) {
            fragment.onContributorItemClick(contributor);
        }
    }
