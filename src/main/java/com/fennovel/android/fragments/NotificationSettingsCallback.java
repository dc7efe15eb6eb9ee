package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Applies settings fetched from the server, then marks the settings initialized.
 */
final class NotificationSettingsCallback implements Callback<NotificationSettings> {
    final SettingsFragment fragment;

    NotificationSettingsCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(final NotificationSettings notificationSettings, Response response) {
        // A null body is ignored: no settings are applied and nothing is marked.
        if(notificationSettings != null) {
            SettingsFragment.applyNotificationSettings(fragment, notificationSettings);
            SettingsFragment.markInitialized(fragment);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The screen keeps whatever settings it already shows; only a snackbar reports the error.
        if(fragment.getActivity() == null) { return; }
        RMStyle.RMSnackBar(
                fragment.getActivity().findViewById(android.R.id.content),
                R.string.connection_problem,
                RMStyle.RMSnackbarStyle.ALERT).show();
    }
}
