/*
 * Retrofit callback that applies a fetched Settings object through RebelUserInfo.applySettings on
 * success, while a failure does nothing here and leaves the settings untouched.
 */
package com.fennovel.android.data;

import android.content.Context;

import com.fennovel.android.api.core.Settings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SettingsApplyCallback implements Callback
{
    SettingsApplyCallback(Context context) {
        this.context = context;
    }

    public final void failure(RetrofitError error) {
    }

    public final void success(Object object, Response response) {
        RebelUserInfo.applySettings((Settings)object);
    }

    final Context context;
}
