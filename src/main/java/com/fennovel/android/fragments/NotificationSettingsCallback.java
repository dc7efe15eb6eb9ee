package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Applies settings fetched from the server, then shows a message.
 */
final class NotificationSettingsCallback implements Callback<NotificationSettings> {
    final SettingsFragment fragment;

    NotificationSettingsCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final NotificationSettings notificationSettings, Response response) {
        // A null body is ignored: no settings are applied and no message is shown.
        if(notificationSettings != null) {
            fragment.applyNotificationSettings(notificationSettings);
            fragment.showMessage();
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The screen keeps whatever settings it already shows; only a snackbar reports the error.
        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                R.string.connection_problem,
                RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
