/*
 * Dialog button handler for the logout dialog's cancel choice; it takes no action of its own.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class LogoutCancelClickListener
  implements DialogInterface.OnClickListener
{
  final LogoutDialogFragment logoutFragment;
  
  LogoutCancelClickListener(LogoutDialogFragment fragment)
  {
    this.logoutFragment = fragment;
  }
  
  public final void onClick(DialogInterface dialog, int which) {}
}
