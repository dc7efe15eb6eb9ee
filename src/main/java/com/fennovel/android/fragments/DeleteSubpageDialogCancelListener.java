/*
 * Button handler for the delete-subpage dialog whose onClick is empty. Choosing it starts no
 * DeleteSubpageTask, so the subpage stays in place.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DeleteSubpageDialogCancelListener implements DialogInterface.OnClickListener {
    final SubPagesConfigFragment.DeleteSubpageDialogFragment dialog;

    DeleteSubpageDialogCancelListener(SubPagesConfigFragment.DeleteSubpageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
