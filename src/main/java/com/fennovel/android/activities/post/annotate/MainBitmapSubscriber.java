/*
 * Receives the decoded main bitmap from the image pipeline and starts a new
 * AnnotateToolActivity.SaveImageTask with it; a failed load is only reported through
 * Utils.printOrSendLog.
 */
package com.fennovel.android.activities.post.annotate;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.fennovel.android.util.Utils;

final class MainBitmapSubscriber extends BaseBitmapDataSubscriber {
    final AnnotateToolActivity activity;

    MainBitmapSubscriber(AnnotateToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap bitmap) {
        // A null bitmap starts no task and, unlike a failed load, logs nothing.
        if (bitmap != null) {
            AnnotateToolActivity.SaveImageTask task = new AnnotateToolActivity.SaveImageTask(activity);
            task.execute(bitmap);
        }
    }

    @Override
    public void onFailureImpl(DataSource bitmapDataSource) {
        Utils.printOrSendLog("Can't load annotation tool main bitmap.");
    }
}
