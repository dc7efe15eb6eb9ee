package com.fennovel.android.events;

import com.fennovel.android.api.core.NotificationSettings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for a notification settings refresh that reports both outcomes through onCompletion:
 * the settings with a null exception, or null settings with the error.
 */
public abstract class RefreshNotificationSettingsRunnable implements Callback<NotificationSettings> {

    public abstract void onCompletion(NotificationSettings notificationSettings, Exception e);

    @Override
    public void success(NotificationSettings notificationSettings, Response response) {
        onCompletion(notificationSettings, null);
    }

    @Override
    public void failure(RetrofitError error) {
        onCompletion(null, error);
    }
}
