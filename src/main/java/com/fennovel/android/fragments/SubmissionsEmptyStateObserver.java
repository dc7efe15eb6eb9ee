/*
 * Adapter observer that shows or hides the fragment's empty text after each full data-change
 * notification.
 */
package com.fennovel.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class SubmissionsEmptyStateObserver extends RecyclerView.AdapterDataObserver {
    final SubmissionsListFragment fragment;

    SubmissionsEmptyStateObserver(SubmissionsListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only onChanged is overridden, so item-level notifications such as inserts or removals leave
     * the empty text as it was.
     */
    @Override // android.support.v7.widget.RecyclerView.AdapterDataObserver
    public final void onChanged() {
        // Shows the empty text only when the adapter has no items.
        this.fragment.emptyText.setVisibility(this.fragment.submissionsAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
    }
}
