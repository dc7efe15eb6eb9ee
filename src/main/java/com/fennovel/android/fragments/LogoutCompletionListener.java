package com.fennovel.android.fragments;

import android.app.Activity;
import android.content.Intent;

import com.fennovel.android.activities.Start;
import com.fennovel.android.data.RebelUserInfo;

final class LogoutCompletionListener
  implements RebelUserInfo.LogoutListener
{
  final LogoutConfirmClickListener parent;
  /** The dialog's screen, taken at the tap: by the time logout completes the dialog is gone. */
  final Activity activity;
  
  LogoutCompletionListener(LogoutConfirmClickListener parent)
  {
    this.parent = parent;
    this.activity = parent.logoutFragment.getActivity();
  }
  
  public final void onLogoutCompleted()
  {
    // Starts Start before finishing this activity.
    Intent intent = new Intent(this.activity, Start.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
