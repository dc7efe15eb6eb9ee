/*
 * Completes a posts request for a BootstrapTabFragment. On success the response's data goes to
 * onPostsLoaded. On failure a connection-problem snackbar is shown, but only while the fragment is
 * visible to the user. Both paths clear isRefreshing and, while the fragment is attached, call
 * dataRefreshed.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BootstrapPostsCallback implements Callback<PostsResponse> {
    final BootstrapTabFragment fragment;

    BootstrapPostsCallback(BootstrapTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(final PostsResponse postsResponse, Response response) {
        // isRefreshing is reset before the isAdded check, so it is cleared even after the fragment
        // has been detached.
        fragment.isRefreshing = false;
        if (fragment.isAdded()) {
            boolean loadMore = fragment.loadMore;

            fragment.onPostsLoaded(postsResponse.getData());
            fragment.dataRefreshed();
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        fragment.isRefreshing = false;

        if (fragment.isAdded()) {
            fragment.dataRefreshed();

            if (fragment.isUserVisible) {
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
}
