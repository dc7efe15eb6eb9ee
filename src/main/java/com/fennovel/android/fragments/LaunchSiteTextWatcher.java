/*
 * Text watcher on the site name field that restarts the availability check on each change. The
 * previous task is cancelled with interruption allowed, and a new check is started and kept in
 * availabilityTask, so only the latest text has a running check.
 */
package com.fennovel.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.fennovel.android.util.AsyncTask;

final class LaunchSiteTextWatcher
  implements TextWatcher
{
  final LaunchSiteFragment siteFragment;
  
  LaunchSiteTextWatcher(LaunchSiteFragment fragment)
  {
    this.siteFragment = fragment;
  }
  
  public final void afterTextChanged(Editable editable) {}
  
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // The null check covers the case where no check has been started yet.
    if (this.siteFragment.availabilityTask != null) {
      this.siteFragment.availabilityTask.cancel(true);
    }
    // Reads siteNameField rather than the text argument, and does not trim it.
    this.siteFragment.availabilityTask = this.siteFragment.new CheckAvailability().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.siteFragment.siteNameField.getText().toString() });
  }
}
