/*
 * Cancel button handler for the delete post dialog; it takes no action, so the post stays and no
 * listener is told.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class PostDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final DraftsFragment.DeletePostDialog dialog;
  
  PostDeleteCancelListener(DraftsFragment.DeletePostDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void onClick(DialogInterface dialogInterface, int which) {}
}
