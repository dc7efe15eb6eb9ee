/*
 * Reads the whole cached Settings object from disk under "user_settings", the key
 * UserSettingsStoreTask writes.
 */
package com.fennovel.android.data;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.concurrent.Callable;

final class UserSettingsLoader implements Callable {
  @Override
  public final Object call() {
    return ObjectDiskCacher.recoverObject("user_settings");
  }
}
