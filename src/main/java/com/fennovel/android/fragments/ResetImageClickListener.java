/*
 * Click handler that shows the bitmap of the mOriginalThumb view in the main image view,
 * discarding the filters, rotations and crops applied so far.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.Utils;

final class ResetImageClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  ResetImageClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.editFragment.mImageView.setImageBitmap(Utils.drawableToBitmap(this.editFragment.mOriginalThumb.getDrawable()));
  }
}
