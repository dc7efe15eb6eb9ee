/*
 * Wraps a call to RebelUserInfo.completeLogout in a Runnable, capturing the context and listener
 * so the call can be run later or on another thread.
 */
package com.fennovel.android.data;

import android.content.Context;

final class LogoutCompletionTask
implements Runnable
{
  LogoutCompletionTask(Context context, RebelUserInfo.LogoutListener listener)
  {
    this.context = context;
    this.listener = listener;
  }
  
  public final void run()
  {
    RebelUserInfo.completeLogout(this.context, this.listener);
  }
  
  final Context context;
  final RebelUserInfo.LogoutListener listener;
}
