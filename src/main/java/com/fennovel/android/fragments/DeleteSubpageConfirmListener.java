/*
 * Confirm-button handler of the delete-subpage dialog. It creates a DeleteSubpageTask, an inner
 * class of the dialog's parent fragment, from the dialog's siteId and subPageId and starts it.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.util.AsyncTask;

final class DeleteSubpageConfirmListener implements DialogInterface.OnClickListener {
    final SubPagesConfigFragment.DeleteSubpageDialogFragment dialog;

    DeleteSubpageConfirmListener(SubPagesConfigFragment.DeleteSubpageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The task gets an empty argument array because both ids travel through its constructor,
        // and it runs on the shared pool executor.
        this.dialog.parentFragment.new DeleteSubpageTask(this.dialog.siteId, this.dialog.subPageId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
