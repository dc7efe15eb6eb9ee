/*
 * Closes the invite screen's search action view when the search box loses focus while it is empty.
 */
package com.fennovel.android.fragments;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

final class SearchFocusChangeListener
  implements View.OnFocusChangeListener
{
  final InviteFragment inviteFragment;
  final SearchView searchView;
  final MenuItem searchItem;
  
  SearchFocusChangeListener(InviteFragment fragment, SearchView searchView, MenuItem searchItem)
  {
    this.inviteFragment = fragment;
    this.searchView = searchView;
    this.searchItem = searchItem;
  }
  
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Both conditions are needed: a typed query keeps search open after focus leaves, and gaining
    // focus never collapses it.
    if ((this.searchView.getQuery().length() == 0) && (!hasFocus)) {
      MenuItemCompat.collapseActionView(this.searchItem);
    }
  }
}
