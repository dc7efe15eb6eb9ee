package com.fennovel.android.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast that GcmIntentService attaches to its notifications as their delete
 * intent: once the user dismisses the notification, the stored messages are forgotten, so the
 * next push starts again from one message instead of joining the group.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE).edit()
                .remove(GcmIntentService.PREF_NOTIFICATION_LIST).apply();
    }
}
