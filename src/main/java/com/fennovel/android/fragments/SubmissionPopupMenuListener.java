/*
 * Handler for a submission's popup menu. Publish reposts the submission at the captured position,
 * and delete opens a confirmation dialog instead of deleting at once.
 */
package com.fennovel.android.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fennovel.android.R;

final class SubmissionPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    final SubmissionsListFragment fragment;
    final int position;

    SubmissionPopupMenuListener(SubmissionsListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.support.v7.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                this.fragment.repostSubmission(this.position);
                return true;
            case R.id.action_delete:
                this.fragment.showDeleteDialog(this.position);
                return true;
            // Every item, known or not, returns true, so the menu always reports the click as
            // consumed.
            default:
                return true;
        }
    }
}
