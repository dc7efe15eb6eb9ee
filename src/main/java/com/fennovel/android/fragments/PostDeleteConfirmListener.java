/*
 * Confirm button handler for the delete post dialog: it passes the dialog's pos to its listener's
 * onDeletePost, and that listener does the deleting.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class PostDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DraftsFragment.DeletePostDialog deleteHandler;
  
  PostDeleteConfirmListener(DraftsFragment.DeletePostDialog dialog)
  {
    this.deleteHandler = dialog;
  }
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.deleteHandler.listener.onDeletePost(this.deleteHandler.pos);
  }
}
