/*
 * A Fresco controller listener that sizes the main image once the final image is set. The aspect
 * ratio of mainImageView becomes width over height, so a 1200 by 800 image gives 1.5.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class RiverFinalImageAspectListener extends BaseControllerListener {
    final RiverViewHolder viewHolder;

    @Override
    public final void onFinalImageSet(String id, Object info, Animatable animated) {
        ImageInfo imageInfo = (ImageInfo) info;
        // When no ImageInfo is supplied, the view keeps its current ratio.
        if (imageInfo != null) {
            // Cast to float so the ratio is not truncated by integer division
            float imageAspect = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
            this.viewHolder.mainImageView.setAspectRatio(imageAspect);
        }
    }

    RiverFinalImageAspectListener(RiverViewHolder holder) {
        this.viewHolder = holder;
    }
}
