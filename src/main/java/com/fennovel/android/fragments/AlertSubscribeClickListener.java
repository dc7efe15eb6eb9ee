/*
 * Dialog button handler that reads the email typed into the fragment's emailField and starts a
 * subscription task with that email, the fragment's sourceId and the current user id.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;

final class AlertSubscribeClickListener
  implements DialogInterface.OnClickListener
{
  final GetAlertDialogFragmet dialogFragment;
  
  AlertSubscribeClickListener(GetAlertDialogFragmet fragment)
  {
    this.dialogFragment = fragment;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    String email = this.dialogFragment.emailField.getText().toString();
    // The email is sent as typed, with no trimming, and each tap starts a new task instance.
    this.dialogFragment.new AlertSubscriptionAsync(email, this.dialogFragment.sourceId, RebelUserInfo.getUserId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }
}
