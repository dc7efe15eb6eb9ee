/*
 * Reads the cached notification settings back from disk under the key that the save and store
 * tasks write.
 */
package com.fennovel.android.data;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.concurrent.Callable;

final class NotificationSettingsLoader implements Callable {
  @Override
  public final Object call() {
    return ObjectDiskCacher.recoverObject("push_notification_settings");
  }
}
