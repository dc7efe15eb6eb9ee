/*
 * One-shot pre-draw hook that resizes the drawing area to the loaded image's width and height
 * before the next frame is drawn.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.ViewTreeObserver;

import com.facebook.imagepipeline.image.ImageInfo;

final class DrawingAreaPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ImageLoadListener owner;
    final ImageInfo info;

    DrawingAreaPreDrawListener(ImageLoadListener owner, ImageInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps the resize from running again on every later frame.
        owner.activity.drawingArea.getViewTreeObserver().removeOnPreDrawListener(this);
        AnnotateToolActivity.resizeDrawingArea(owner.activity, info.getWidth(), info.getHeight());
        return true;
    }
}
