/*
 * Click handler that shows or hides the edit screen's filter row, using the row's current
 * visibility as the state: GONE means show, and VISIBLE or INVISIBLE means hide.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class FiltersToggleClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  FiltersToggleClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    // The filter row and its separator are always shown or hidden together.
    if (this.editFragment.mFiltersLayout.getVisibility() == View.GONE)
    {
      this.editFragment.mFiltersLayout.setVisibility(View.VISIBLE);
      this.editFragment.mSeparatorFilters.setVisibility(View.VISIBLE);
    }
    else
    {
      this.editFragment.mFiltersLayout.setVisibility(View.GONE);
      this.editFragment.mSeparatorFilters.setVisibility(View.GONE);
    }
  }
}
