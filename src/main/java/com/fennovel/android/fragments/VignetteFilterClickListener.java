/*
 * Click handler that applies a vignette to the shown edit image, working on the displayed bitmap;
 * like grayscale, this filter is also given the fragment's activity.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;

final class VignetteFilterClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  VignetteFilterClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.mImageView.setImageBitmap(ImageFiltersUtils.getVignette(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable()), this.editFragment.getActivity()));
  }
}
