/*
 * Dialog button handler that logs the user out through RebelUserInfo; LogoutCompletionListener
 * then opens the Start screen and finishes the current activity.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.data.RebelUserInfo;

final class LogoutConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final LogoutDialogFragment logoutFragment;
  
  LogoutConfirmClickListener(LogoutDialogFragment fragment)
  {
    this.logoutFragment = fragment;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    RebelUserInfo.logoutUser(this.logoutFragment.getActivity(), new LogoutCompletionListener(this));
  }
}
