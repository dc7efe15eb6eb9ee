/*
 * Receives the drafts page from the bootstrap service for the fragment's type 2 load. On success
 * it caches a first load, shows the drafts and stops the refresh spinner. On failure it hides the
 * progress views and shows a connection-problem snackbar if the fragment is visible to the user.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DraftsBootstrapCallback implements Callback {
        final DraftsLoadRunnable loader;

        DraftsBootstrapCallback(DraftsLoadRunnable loader) {
            this.loader = loader;
        }

        @Override
        public void success(Object o, Response response) {
            GetBootstrapResponse draftResponse = (GetBootstrapResponse) o;
            // Both paths do nothing once the fragment is detached, since they touch its views and
            // activity.
            if (loader.fragment.isAdded()) {
                // cacheDrafts runs only on a first load. Paging responses are just
                // appended.
                if (!loader.fragment.pendingRefresh)
                    loader.fragment.cacheDrafts(draftResponse.getDraftList());
                loader.fragment.displayDrafts(draftResponse.getDraftList());
                loader.fragment.mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (loader.fragment.isAdded()) {
                loader.fragment.mProgressBar.setVisibility(View.GONE);
                loader.fragment.mTextviewLoading.setVisibility(View.GONE);
                loader.fragment.mSwipeRefreshLayout.setRefreshing(false);
                // A failure on a tab the user can't see is silent apart from the stopped spinner.
                if (loader.fragment.userVisible)
                    RMStyle.RMSnackBar(loader.fragment.getActivity().findViewById(android.R.id.content), loader.fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
