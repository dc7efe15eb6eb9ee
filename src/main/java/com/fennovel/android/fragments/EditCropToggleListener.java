/*
 * Toggles the edit screen between the plain image view and the crop view, using the crop view's
 * visibility as the current mode. Leaving crop mode writes the cropped result back into the image
 * view, shows the fx and rotate buttons again and refreshes the thumbnails; cropRequested records
 * which mode is active.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.util.Utils;

final class EditCropToggleListener
  implements View.OnClickListener
{
  final EditFragment editFragment;
  
  EditCropToggleListener(EditFragment fragment)
  {
    this.editFragment = fragment;
  }
  
  public final void onClick(View view)
  {
    // Entering crop mode copies the shown image into the crop view and hides the
    // other tools.
    if (this.editFragment.mCropImageView.getVisibility() == View.GONE)
    {
      // The crop view starts from the image as currently shown, with any filters and rotations
      // already applied.
      this.editFragment.mCropImageView.setImageBitmap(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable()));
      this.editFragment.mCropImageView.setVisibility(View.VISIBLE);
      this.editFragment.mImageView.setVisibility(View.GONE);
      this.editFragment.mFxButton.setVisibility(View.GONE);
      this.editFragment.mRotateButton.setVisibility(View.GONE);
      this.editFragment.cropRequested = true;
    }
    else
    {
      // The cropped bitmap replaces the shown image, so later filters and rotations work on the
      // cropped result.
      this.editFragment.mImageView.setImageBitmap(this.editFragment.mCropImageView.getCroppedImage());
      this.editFragment.mCropImageView.setVisibility(View.GONE);
      this.editFragment.mImageView.setVisibility(View.VISIBLE);
      this.editFragment.mFxButton.setVisibility(View.VISIBLE);
      this.editFragment.mRotateButton.setVisibility(View.VISIBLE);
      // Thumbnails are refreshed only after the image view holds the cropped bitmap.
      this.editFragment.refreshThumbnails();
      this.editFragment.cropRequested = false;
    }
  }
}
