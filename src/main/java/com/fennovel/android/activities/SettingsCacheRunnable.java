/*
 * Runnable that writes the login Settings to the disk cache under the key "user_settings".
 * WebViewLoginSettingsCallback starts it on its own thread, so the write runs apart from the
 * callback.
 */
package com.fennovel.android.activities;

import com.fennovel.android.api.core.Settings;

final class SettingsCacheRunnable implements Runnable {
    final WebViewLoginSettingsCallback settingsCallback;
    final Settings settings;

    SettingsCacheRunnable(WebViewLoginSettingsCallback settingsCallback, Settings settings)
    {
        super();
        this.settingsCallback = settingsCallback;
        this.settings = settings;
        return;
    }

    @Override
    public void run()
    {
        com.fennovel.android.cache.ObjectDiskCacher.storeObject(this.settings, "user_settings");
        return;
    }
}
