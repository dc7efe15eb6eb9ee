/*
 * Receives a decoded bitmap from a Fresco data source and stores a temporary file path for it,
 * from Utils.getTemporalBitmapFilePath, in the fragment's twitterImageUrl; a failure leaves that
 * field unchanged.
 */
package com.fennovel.android.fragments;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.fennovel.android.util.Utils;

final class PostQuizBitmapSubscriber extends BaseBitmapDataSubscriber {
  final PostQuizFragment fragment;
  
  PostQuizBitmapSubscriber(PostQuizFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onFailureImpl(DataSource source) {}
  
  @Override
  public final void onNewResultImpl(Bitmap bitmap) {
    if (bitmap != null)
      this.fragment.twitterImageUrl = Utils.getTemporalBitmapFilePath(bitmap); 
  }
}
