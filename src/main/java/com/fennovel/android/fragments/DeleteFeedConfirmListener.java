/*
 * Confirm handler for the delete-feed dialog. It builds a DeleteFeedTask from the dialog's feed
 * type and id and runs it with no arguments on the executor given by
 * AsyncTask.THREAD_POOL_EXECUTOR.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.util.AsyncTask;

final class DeleteFeedConfirmListener implements DialogInterface.OnClickListener {
  final ContentandFeedsFragment.DeleteFeedDialogFragment dialog;

  DeleteFeedConfirmListener(ContentandFeedsFragment.DeleteFeedDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface confirmation, int which) {
    ContentandFeedsFragment.DeleteFeedTask task = dialog.contentFragment.new DeleteFeedTask(dialog.feedType,
        dialog.feedId);
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }
}
