/*
 * Handles the Retrofit reply to a settings request made for the article pager. On success it works
 * out the permissions for the page at the stored position from the received Settings and hands
 * them to the pager; on failure it shows a connection-problem snackbar.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ArticlePagerPermissionsCallback implements Callback {
        final ArticlePagerFragment pager;
        final int position;

        ArticlePagerPermissionsCallback(ArticlePagerFragment pager, int position) {
            this.pager = pager;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            // Permissions for this site come from the Settings received; the cache is still being
            // written.
            pager.applyPermissions(RebelUserInfo.getPermissions((Settings) o, position));
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // The snackbar needs the fragment's activity, so it is skipped once the fragment is
            // detached.
            if (pager.isAdded()) {
                RMStyle.RMSnackBar(pager.getActivity().findViewById(android.R.id.content),
                        R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
