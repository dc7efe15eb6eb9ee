/*
 * Retrofit callback for a settings request. On success it takes the permissions for the fragment's
 * siteId from the Settings and passes them to applyPermissions. On failure it shows a
 * connection-problem alert snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BootstrapPermissionsCallback implements Callback {
    final BootstrapTabFragment fragment;

    BootstrapPermissionsCallback(BootstrapTabFragment bootstrapTabFragment) {
        this.fragment = bootstrapTabFragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        // Permissions for this site come from the Settings received; the cache is still being written.
        this.fragment.applyPermissions(RebelUserInfo.getPermissions((Settings) obj, this.fragment.siteId));
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        // The snackbar is anchored on the host activity's content view, and getActivity only
        // returns an activity while the fragment is attached, so a failure that arrives late shows
        // nothing.
        if (this.fragment.isAdded()) {
            RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
