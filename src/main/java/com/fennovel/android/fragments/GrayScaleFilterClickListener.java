/*
 * Click handler that turns the image currently shown in the edit screen to grayscale; filters
 * stack, because each one reads the displayed bitmap rather than the original.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;

final class GrayScaleFilterClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  GrayScaleFilterClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    // Unlike invert and sepia, the grayscale filter is also given the activity.
    this.editFragment.mImageView.setImageBitmap(ImageFiltersUtils.getGrayScale(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable()), this.editFragment.getActivity()));
  }
}
