/*
 * Dialog button handler that takes no action. Choosing it starts no delete task, so the feed stays
 * in place.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DeleteFeedCancelListener implements DialogInterface.OnClickListener {
  final ContentandFeedsFragment.DeleteFeedDialogFragment dialog;

  DeleteFeedCancelListener(ContentandFeedsFragment.DeleteFeedDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {} // Do nothing
}
