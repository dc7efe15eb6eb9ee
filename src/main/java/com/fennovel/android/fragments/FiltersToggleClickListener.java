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
    // 8 is View.GONE; the filter row and its separator are always shown or hidden together.
    if (this.editFragment.mFiltersLayout.getVisibility() == 8)
    {
      this.editFragment.mFiltersLayout.setVisibility(0);
      this.editFragment.mSeparatorFilters.setVisibility(0);
    }
    else
    {
      this.editFragment.mFiltersLayout.setVisibility(8);
      this.editFragment.mSeparatorFilters.setVisibility(8);
    }
  }
}
