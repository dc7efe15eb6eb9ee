/*
 * Shows the empty-state text when the contributors adapter reports a full data change. Only
 * onChanged is overridden, so range notifications leave the text as it is.
 */
package com.fennovel.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ContributorsEmptyStateObserver extends RecyclerView.AdapterDataObserver {
        final ContributorsTabFragment fragment;

        ContributorsEmptyStateObserver(ContributorsTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged() {
            // Zero items shows the text; one or more hides it.
            int itemCount = fragment.adapter.getItemCount();
            fragment.emptyText.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
        }
    }
