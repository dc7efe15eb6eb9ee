/*
 * Click handler that applies the temperature filter to the image shown in the edit screen; like
 * the other filters, it reads the current drawable, so each tap filters the output of the last.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;

final class TemperatureFilterClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  TemperatureFilterClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.mImageView.setImageBitmap(ImageFiltersUtils.getTemperature(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable())));
  }
}
