/*
 * Watches the source image load: when the final image arrives with its info, it queues
 * DrawingAreaPreDrawListener so the drawing area is resized to the image before the next draw, and
 * closes the loading dialog; a failure only closes the dialog and logs.
 */
package com.fennovel.android.activities.post.annotate;

import android.app.ProgressDialog;
import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class ImageLoadListener extends BaseControllerListener {
    final AnnotateToolActivity activity;
    final ProgressDialog dialog;

    ImageLoadListener(AnnotateToolActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        ImageInfo info = (ImageInfo) imageInfo;
        // A null info skips both the resize and the dismiss.
        if (info != null) {
            ViewTreeObserver vto = activity.drawingArea.getViewTreeObserver();
            vto.addOnPreDrawListener(new DrawingAreaPreDrawListener(this, info));
            dialog.dismiss();
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        dialog.dismiss();
        Log.e("AnnotateTool", "Loading src image failed");
    }
}
