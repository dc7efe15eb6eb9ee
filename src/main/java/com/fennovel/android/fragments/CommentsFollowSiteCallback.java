/*
 * Reports a failed follow-site request from the comments screen as an alert snackbar over the
 * activity's content view.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommentsFollowSiteCallback implements Callback {
    final CommentsFragment fragment;

    CommentsFollowSiteCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Success needs no UI change. Only failures are reported, and only while the fragment is
     * added.
     */
    @Override
    public final void success(final Object response, Response response2) {

    }

    @Override
    public final void failure(RetrofitError error) {
        // getActivity returns null once the fragment is detached, and a failure can arrive after
        // that point, so the check comes before the snackbar.
        if (fragment.isAdded()) {
            RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
