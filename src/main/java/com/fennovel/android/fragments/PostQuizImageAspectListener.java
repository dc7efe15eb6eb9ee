/*
 * Once Fresco sets the final image, gives the fragment's quiz result image the same
 * width-to-height ratio as the loaded image.
 */
package com.fennovel.android.fragments;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class PostQuizImageAspectListener extends BaseControllerListener {
  final PostQuizFragment fragment;
  
  PostQuizImageAspectListener(PostQuizFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    ImageInfo info = (ImageInfo)imageInfo;
    if (info != null) {
      // The width is read as a float so the division is not integer division: 800 by 600 gives
      // about 1.333 rather than 1.
      float width = info.getWidth();
      float aspectRatio = width / info.getHeight();
      this.fragment.quizResultImage.setAspectRatio(aspectRatio);
    } 
  }
}
