/*
 * Runnable started by NotificationSettingsCachingCallback that caches the notification_settings
 * part of a Settings object under "push_notification_settings", the same key
 * NotificationSettingsSaveTask writes and NotificationSettingsLoader reads.
 */
package com.fennovel.android.data;

import com.fennovel.android.api.core.Settings;
import com.fennovel.android.cache.ObjectDiskCacher;

final class NotificationSettingsStoreTask implements Runnable {
  final NotificationSettingsCachingCallback owner;
  final Settings settings;

  NotificationSettingsStoreTask(NotificationSettingsCachingCallback data, Settings object) {
    this.owner = data;
    this.settings = object;
  }

  @Override
  public final void run() {
    ObjectDiskCacher.storeObject(this.settings.notification_settings, "push_notification_settings");
  }
}
