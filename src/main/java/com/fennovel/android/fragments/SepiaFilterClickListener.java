/*
 * Click handler that replaces the shown edit image with a sepia version; it reads the displayed
 * bitmap, so it builds on any filter already applied.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;

final class SepiaFilterClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  SepiaFilterClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.mImageView.setImageBitmap(ImageFiltersUtils.getSepia(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable())));
  }
}
