/*
 * Button handler for the delete-confirmation dialog whose onClick is empty. Choosing it never
 * calls deleteSubmission, so the submission stays in the list.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class SubmissionsDialogNoOpListener implements DialogInterface.OnClickListener {
    final SubmissionsListFragment.ConfirmDeleteDialog mode;

    SubmissionsDialogNoOpListener(SubmissionsListFragment.ConfirmDeleteDialog dialog) {
        this.mode = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
