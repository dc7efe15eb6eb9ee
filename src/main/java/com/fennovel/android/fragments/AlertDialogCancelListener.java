/*
 * Dialog button handler that cancels the fragment's own dialog, whichever button was pressed.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class AlertDialogCancelListener
  implements DialogInterface.OnClickListener
{
  final GetAlertDialogFragmet dialogFragment;
  
  AlertDialogCancelListener(GetAlertDialogFragmet fragment)
  {
    this.dialogFragment = fragment;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // getDialog() is the fragment's dialog, not the dialog argument; cancel() also runs any cancel
    // listener set on it.
    this.dialogFragment.getDialog().cancel();
  }
}
