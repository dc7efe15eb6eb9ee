/*
 * Fresco controller listener that runs when an intermediate or final image is set. It makes the
 * view match its parent's width and sets the view's aspect ratio from the image's pixel size.
 * Failures are ignored.
 */
package com.fennovel.android.util;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

final class AspectRatioImageListener extends BaseControllerListener {
    final SimpleDraweeView imageView;

    AspectRatioImageListener(final SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onFinalImageSet(final String id, @Nullable final Object o, @Nullable final Animatable animatable) {
        final ImageInfo imgInfo = (ImageInfo) o;
        if (imgInfo != null) {
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
            imageView.getLayoutParams().width = -1;
            // A 1200x800 image gives 1.5; the float cast keeps the fraction that int division
            // would drop, since 1200/800 is 1.
            imageView.setAspectRatio(imgInfo.getWidth() / (float) imgInfo.getHeight());
        }
    }

    @Override
    public final void onIntermediateImageSet(final String id, @Nullable final Object o) {
        final ImageInfo imgInfo = (ImageInfo) o;
        if (imgInfo != null) {
            imageView.getLayoutParams().width = -1;
            imageView.setAspectRatio(imgInfo.getWidth() / (float) imgInfo.getHeight());
        }
    }

    @Override
    public final void onFailure(final String id, final Throwable throwable) {
    }
}
