/*
 * Wraps a Retrofit callback for a Settings response. On success it writes the notification
 * settings to the disk cache on a new thread, then passes them on. Failures pass straight through,
 * and with a null delegate responses are still cached.
 */
package com.fennovel.android.data;

import com.fennovel.android.api.core.Settings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * callback for notification settings object
 */
final class NotificationSettingsCachingCallback implements Callback {
  final Callback delegate;

  NotificationSettingsCachingCallback(Callback callback) {
    this.delegate = callback;
  }

  @Override
  public final void success(Object object, Response response) {
    final Settings settings = (Settings)object;
    new Thread(new NotificationSettingsStoreTask(this, settings)).start();
    if (this.delegate != null) {
      // The delegate gets settings.notification_settings rather than the whole Settings, possibly
      // before the disk write has finished.
      this.delegate.success(settings.notification_settings, response);
    }
  }

  @Override
  public final void failure(RetrofitError err) {
    if (this.delegate != null) {
      this.delegate.failure(err);
    }
  }
}
