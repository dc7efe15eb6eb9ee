/*
 * Reacts to the invite screen's search action view opening and closing by changing the given menu
 * item's placement in the action bar and swapping the action bar icon.
 */
package com.fennovel.android.fragments;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.fennovel.android.R;

final class InviteSearchExpandListener
  implements MenuItemCompat.OnActionExpandListener
{
  final InviteFragment inviteFragment;
  final MenuItem item;
  final ActionBar bar;
  
  InviteSearchExpandListener(InviteFragment fragment, MenuItem item, ActionBar bar)
  {
    this.inviteFragment = fragment;
    this.item = item;
    this.bar = bar;
  }
  
  public final boolean onMenuItemActionCollapse(MenuItem menuItem)
  {
    if (this.item != null) {
      // 2 is SHOW_AS_ACTION_ALWAYS, which puts the item back in the bar once search closes.
      this.item.setShowAsAction(2);
    }
    this.bar.setIcon(this.inviteFragment.getResources().getDrawable(R.drawable.ab_icon));
    // Returning true lets the collapse go ahead.
    return true;
  }
  
  public final boolean onMenuItemActionExpand(MenuItem menuItem)
  {
    if (this.item != null) {
      // 0 is SHOW_AS_ACTION_NEVER, which moves the item into the overflow while search is open.
      this.item.setShowAsAction(0);
    }
    this.bar.setIcon(this.inviteFragment.getResources().getDrawable(R.drawable.ic_launcher));
    return true;
  }
}
