/*
 * Runnable started by UserSettingsCachingCallback that writes a whole Settings object to the disk
 * cache under "user_settings", where UserSettingsLoader reads it, blocking whatever thread runs
 * it.
 */
package com.fennovel.android.data;

import com.fennovel.android.api.core.Settings;
import com.fennovel.android.cache.ObjectDiskCacher;

final class UserSettingsStoreTask implements Runnable {
  final UserSettingsCachingCallback owner;
  final Settings settings;

  UserSettingsStoreTask(UserSettingsCachingCallback data, Settings callback) {
    this.owner = data;
    this.settings = callback;
  }

  @Override
  public final void run() {
    ObjectDiskCacher.storeObject(this.settings, "user_settings");
  }
}
