/*
 * Click handler that rotates the shown edit image by 90 degrees clockwise on each tap.
 */
package com.fennovel.android.fragments;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.fennovel.android.util.Utils;

final class RotateImageClickListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  RotateImageClickListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    Matrix matrix = new Matrix();
    matrix.postRotate(90.0F);
    Bitmap bitmap = Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable());
    // createBitmap applies the matrix over the full source, so width and height swap, for example
    // 400x300 becomes 300x400; true turns on filtering.
    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    this.editFragment.mImageView.setImageBitmap(rotated);
  }
}
