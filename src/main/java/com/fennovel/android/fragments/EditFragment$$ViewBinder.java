/*
 * Copies the image editor's views from a layout onto the public fields of an EditFragment, or of a
 * subclass of it, and clears those fields again. bind looks up each view by its resource id in
 * source through the ButterKnife Finder and casts it to the field's declared type. unbind sets the
 * same fields to null. bind has to run before any of these fields is read, and unbind after the
 * fragment's view is gone.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class EditFragment$$ViewBinder<T extends EditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so an id missing from the layout makes ButterKnife
   * fail with the quoted field description. The lookup does not leave the field null. The shared
   * local view holds each result only until it is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the type of mCropImageView. A view whose real class does
    // not match fails here and names the same field.
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'mCropImageView'");
    target.mCropImageView = finder.castView(view, R.id.cropImageView, "field 'mCropImageView'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.rotate, "field 'mRotateButton'");
    target.mRotateButton = finder.castView(view, R.id.rotate, "field 'mRotateButton'");
    view = finder.findRequiredView(source, R.id.fx, "field 'mFxButton'");
    target.mFxButton = finder.castView(view, R.id.fx, "field 'mFxButton'");
    // There is no castView here because mFiltersLayout is declared as a plain View, so the found
    // view is assigned as is.
    view = finder.findRequiredView(source, R.id.filters_layout, "field 'mFiltersLayout'");
    target.mFiltersLayout = view;
    view = finder.findRequiredView(source, R.id.bw_thumb, "field 'mBwThumb'");
    target.mBwThumb = finder.castView(view, R.id.bw_thumb, "field 'mBwThumb'");
    view = finder.findRequiredView(source, R.id.color_invert_thumb, "field 'mInvertThumb'");
    target.mInvertThumb = finder.castView(view, R.id.color_invert_thumb, "field 'mInvertThumb'");
    view = finder.findRequiredView(source, R.id.vignette_thumb, "field 'mVignetteThumb'");
    target.mVignetteThumb = finder.castView(view, R.id.vignette_thumb, "field 'mVignetteThumb'");
    view = finder.findRequiredView(source, R.id.original_thumb, "field 'mOriginalThumb'");
    target.mOriginalThumb = finder.castView(view, R.id.original_thumb, "field 'mOriginalThumb'");
    view = finder.findRequiredView(source, R.id.sepia_thumb, "field 'mSepiaThumb'");
    target.mSepiaThumb = finder.castView(view, R.id.sepia_thumb, "field 'mSepiaThumb'");
    view = finder.findRequiredView(source, R.id.temperature_thumb, "field 'mTemperatureThumb'");
    target.mTemperatureThumb = finder.castView(view, R.id.temperature_thumb, "field 'mTemperatureThumb'");
    // The separator is also a plain View field, so it is stored uncast like the filters layout.
    view = finder.findRequiredView(source, R.id.separatorFilter, "field 'mSeparatorFilters'");
    target.mSeparatorFilters = view;
    view = finder.findRequiredView(source, R.id.annotateText, "field 'mAnnotateBtnText'");
    target.mAnnotateBtnText = finder.castView(view, R.id.annotateText, "field 'mAnnotateBtnText'");
    view = finder.findRequiredView(source, R.id.annotateBrush, "field 'mAnnotateBtnBrush'");
    target.mAnnotateBtnBrush = finder.castView(view, R.id.annotateBrush, "field 'mAnnotateBtnBrush'");
    view = finder.findRequiredView(source, R.id.cropButton, "field 'mCropButton'");
    target.mCropButton = finder.castView(view, R.id.cropButton, "field 'mCropButton'");
  }

  /**
   * unbind nulls the same fifteen fields that bind filled. The fragment then holds no references
   * to views of a layout that is gone, and it must not touch them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mCropImageView = null;
    target.mImageView = null;
    target.mRotateButton = null;
    target.mFxButton = null;
    target.mFiltersLayout = null;
    target.mBwThumb = null;
    target.mInvertThumb = null;
    target.mVignetteThumb = null;
    target.mOriginalThumb = null;
    target.mSepiaThumb = null;
    target.mTemperatureThumb = null;
    target.mSeparatorFilters = null;
    target.mAnnotateBtnText = null;
    target.mAnnotateBtnBrush = null;
    target.mCropButton = null;
  }
}
