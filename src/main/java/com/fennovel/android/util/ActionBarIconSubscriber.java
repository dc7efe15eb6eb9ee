/*
 * Receives a bitmap from the Fresco image pipeline and resizes it to iconSize, either through
 * FrescoUtils.getCircularBitmap or a plain scale. It wraps the result as a drawable and hands it
 * to ActionBarIconSetter on the activity's UI thread. A failure only produces a log line that
 * includes the icon URL.
 */
package com.fennovel.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

final class ActionBarIconSubscriber extends BaseBitmapDataSubscriber {
    final boolean useFrescoResize;
    final int iconSize;
    final AppCompatActivity activity;
    final String iconUrl;

    ActionBarIconSubscriber(final boolean useFrescoResize, final int iconSize, final AppCompatActivity activity, final String iconUrl) {
        this.useFrescoResize = useFrescoResize;
        this.iconSize = iconSize;
        this.activity = activity;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void onNewResultImpl(@Nullable Bitmap smallBitmap) {
        if (smallBitmap != null) {
            Bitmap resizedBitmap;

            // When useFrescoResize is false, the bitmap is stretched to iconSize by iconSize
            // without filtering, so a non-square source loses its aspect ratio.
            if (useFrescoResize)
                resizedBitmap = FrescoUtils.getCircularBitmap(smallBitmap, iconSize);
            else
                resizedBitmap = Bitmap.createScaledBitmap(smallBitmap, iconSize, iconSize, false);

            final BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resizedBitmap);
            // runOnUiThread runs the setter at once when already on the UI thread and queues it
            // otherwise, so the caller's thread does not matter.
            activity.runOnUiThread(new ActionBarIconSetter(this, drawable));
        }
    }

    @Override
    public final void onFailureImpl(DataSource dataSource) {
        Utils.printOrSendLog("Loading action bar icon failed: " + dataSource.getFailureCause().getMessage() + ", icon url: " + iconUrl);
    }
}
