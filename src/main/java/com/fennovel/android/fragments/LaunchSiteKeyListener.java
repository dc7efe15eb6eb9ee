/*
 * Key listener on the site name field that starts a launch task with the trimmed site name when
 * Enter is pressed.
 */
package com.fennovel.android.fragments;

import android.view.KeyEvent;
import android.view.View;

import com.fennovel.android.util.AsyncTask;

final class LaunchSiteKeyListener
  implements View.OnKeyListener
{
  final LaunchSiteFragment siteFragment;
  
  LaunchSiteKeyListener(LaunchSiteFragment fragment)
  {
    this.siteFragment = fragment;
  }
  
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // Enter key pressed down
    if ((event.getAction() == 0) && (keyCode == 66))
    {
      String siteName = this.siteFragment.siteNameField.getText().toString().trim();
      // Every Enter key-down starts a new task; the key-up that follows is not consumed.
      this.siteFragment.new LaunchSiteAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { siteName });
    }
    else
    {
      // Returning false for other keys lets the field handle them as normal typing.
      handled = false;
    }
    return handled;
  }
}
