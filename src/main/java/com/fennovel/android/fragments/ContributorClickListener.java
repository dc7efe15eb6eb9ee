/*
 * Click handler bound to one contributor row. It passes that row's Contributor to the selection
 * listener held by the adapter, so the adapter does no handling of the click itself.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.api.submissions.Contributor;

final class ContributorClickListener implements View.OnClickListener {

        final Contributor contributor;

        final ContributorsTabFragment.ContributorsAdapter adapter;

        ContributorClickListener(ContributorsTabFragment.ContributorsAdapter adapter, Contributor contributor) {
            this.adapter = adapter;
            this.contributor = contributor;
        }

        @Override
        public void onClick(View v) {
            v.getId();

            adapter.clickListener.onContributorClick(contributor);
        }
    }
