package com.fennovel.android.data;

import com.fennovel.android.api.core.Settings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * callback for user settings
 */
final class UserSettingsCachingCallback implements Callback {
  final Callback delegate;

  UserSettingsCachingCallback(Callback callback) {
    this.delegate = callback;
  }

  @Override
  public final void success(Object object, Response response) {
    final Settings settings = (Settings)object;
    // Caches the whole Settings and its notification settings on separate threads. The delegate,
    // if set, gets the same object at once.
    new Thread(new UserSettingsStoreTask(this, settings)).start();
    RebelUserInfo.storeNotificationSettings(settings.notification_settings);
    if (this.delegate != null) {
      this.delegate.success(settings, response);
    }
  }

  @Override
  public final void failure(RetrofitError err) {
    // A failure leaves the cache untouched and is forwarded only when a delegate exists.
    if (this.delegate != null) {
      this.delegate.failure(err);
    }
  }
}
