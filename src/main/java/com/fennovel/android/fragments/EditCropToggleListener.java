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
    // 8 is View.GONE: entering crop mode copies the shown image into the crop view and hides the
    // other tools.
    if (this.editFragment.mCropImageView.getVisibility() == 8)
    {
      this.editFragment.mCropImageView.setImageBitmap(Utils.drawableToBitmap(this.editFragment.mImageView.getDrawable()));
      this.editFragment.mCropImageView.setVisibility(0);
      this.editFragment.mImageView.setVisibility(8);
      this.editFragment.mFxButton.setVisibility(8);
      this.editFragment.mRotateButton.setVisibility(8);
      this.editFragment.cropRequested = true;
    }
    else
    {
      // Leaving crop mode writes the cropped result back and refreshes the thumbnails.
      this.editFragment.mImageView.setImageBitmap(this.editFragment.mCropImageView.getCroppedImage());
      this.editFragment.mCropImageView.setVisibility(8);
      this.editFragment.mImageView.setVisibility(0);
      this.editFragment.mFxButton.setVisibility(0);
      this.editFragment.mRotateButton.setVisibility(0);
      this.editFragment.refreshThumbnails();
      this.editFragment.cropRequested = false;
    }
  }
}
