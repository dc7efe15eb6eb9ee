/*
 * Ties the load site screen to its menu action view: collapsing the view finishes the whole
 * activity.
 */
package com.fennovel.android.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class LoadSiteMenuExpandListener
  implements MenuItemCompat.OnActionExpandListener
{
  final LoadSiteFragment loadSiteFragment;
  
  LoadSiteMenuExpandListener(LoadSiteFragment fragment)
  {
    this.loadSiteFragment = fragment;
  }
  
  public final boolean onMenuItemActionCollapse(MenuItem item)
  {
    this.loadSiteFragment.getActivity().finish();
    // Returning false blocks the collapse itself, since the activity is finishing anyway.
    return false;
  }
  
  public final boolean onMenuItemActionExpand(MenuItem item)
  {
    // Expansion is always allowed.
    return true;
  }
}
