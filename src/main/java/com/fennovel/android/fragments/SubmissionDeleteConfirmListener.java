/*
 * Confirm-button handler for the submission delete dialog. It calls deleteSubmission with the list
 * position captured when the dialog was built, so that position must still point at the same item
 * when clicked.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class SubmissionDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SubmissionsListFragment fragment;
    final int position;

    SubmissionDeleteConfirmListener(SubmissionsListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.deleteSubmission(this.position);
    }
}
