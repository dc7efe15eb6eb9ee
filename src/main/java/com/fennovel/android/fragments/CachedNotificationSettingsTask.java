/*
 * Shows notification settings that were saved on disk under "push_notification_settings" in the
 * settings fragment. doInBackground reads the cached object and onPostExecute applies it. The
 * settings are applied only if something was cached and fragment.initialized is still false.
 * NotificationSettingsCallback calls markInitialized after it applies settings from the server.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.util.AsyncTask;

final class CachedNotificationSettingsTask extends AsyncTask {
    final SettingsFragment fragment;

    CachedNotificationSettingsTask(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return (NotificationSettings) ObjectDiskCacher.recoverObject("push_notification_settings");
    }

    @Override
    protected void onPostExecute(Object response) {
        NotificationSettings notificationSettings = (NotificationSettings) response;
        if(notificationSettings != null && !fragment.initialized) {
            SettingsFragment.applyNotificationSettings(fragment, notificationSettings);
        }
    }
}
