/*
 * Click handler that replaces the shown edit image with an inverted version; each tap starts from
 * the bitmap on display, not from the original.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.ImageFiltersUtils;
import com.fennovel.android.util.Utils;

final class InvertFilterClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  InvertFilterClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.mImageView.setImageBitmap(ImageFiltersUtils.getInvert(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable())));
  }
}
