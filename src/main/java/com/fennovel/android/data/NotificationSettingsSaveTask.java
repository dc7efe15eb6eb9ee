/*
 * Runnable that writes a NotificationSettings object to the disk cache under
 * "push_notification_settings", the key NotificationSettingsLoader reads, blocking whatever thread
 * runs it.
 */
package com.fennovel.android.data;

import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.cache.ObjectDiskCacher;

final class NotificationSettingsSaveTask implements Runnable {
  NotificationSettingsSaveTask(NotificationSettings object) {
    this.settings = object;
  }

  @Override
  public final void run() {
    ObjectDiskCacher.storeObject(this.settings, "push_notification_settings");
  }

  final NotificationSettings settings;
}
