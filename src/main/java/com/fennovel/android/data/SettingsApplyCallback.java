package com.fennovel.android.data;

import android.content.Context;

import com.fennovel.android.api.core.Settings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Applies fetched settings to the current user. A failed request is ignored and leaves the current
 * settings as they are.
 */
final class SettingsApplyCallback implements Callback
{
    SettingsApplyCallback(Context paramContext) {
        this.context = paramContext;
    }

    public final void failure(RetrofitError paramRetrofitError) {
    }

    public final void success(Object object, Response paramResponse) {
        RebelUserInfo.applySettings((Settings)object);
    }

    final Context context;
}
