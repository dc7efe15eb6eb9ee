/*
 * Used by showGroupedNotification to finish the grouped notification: a loaded bitmap becomes the
 * large icon before posting under id 1, the same value as NOTIFICATION_ID, and a failed load posts
 * it without an icon, so the builder's content replaces what is shown either way.
 */
package com.fennovel.android.events;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

final class NotificationBigIconSubscriber extends BaseBitmapDataSubscriber {
    final GcmIntentService service;
    final NotificationCompat.Builder builder;

    NotificationBigIconSubscriber(GcmIntentService service, NotificationCompat.Builder builder) {
        this.service = service;
        this.builder = builder;
    }

    public final void onNewResultImpl(Bitmap bitmap) {
        this.builder.setLargeIcon(bitmap);
        this.service.notificationManager.notify(1, this.builder.build());
    }

    public final void onFailureImpl(DataSource dataSource) {
        this.service.notificationManager.notify(1, this.builder.build());
    }
}
