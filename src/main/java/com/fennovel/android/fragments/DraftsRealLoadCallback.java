/*
 * Handles the real-drafts reply for the type 1 load. On success it ends the loading state, caches
 * the list on a first load and shows it. On failure it hides the progress views, stops the spinner
 * and, if the fragment is visible, shows a connection-problem snackbar.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DraftsRealLoadCallback implements Callback {

        final DraftsLoadRunnable loader;

        DraftsRealLoadCallback(DraftsLoadRunnable loader) {
            this.loader = loader;
        }

        @Override
        public void success(Object o, Response response) {
            List data = (List) o;

            // endLoading runs before the isAdded check, so it is called even after the fragment is
            // detached.
            loader.fragment.endLoading();

            // The remaining steps touch views and the activity, so they need an attached fragment.
            if (loader.fragment.isAdded()) {
                // needsLoad is cleared on the first response, so cacheDrafts runs once per
                // load until a refresh sets the flag again.
                if (loader.fragment.needsLoad) {
                    loader.fragment.needsLoad = false;
                    loader.fragment.cacheDrafts(data);
                }

                loader.fragment.displayDrafts(data);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (loader.fragment.isAdded()) {
                loader.fragment.mProgressBar.setVisibility(View.GONE);
                loader.fragment.mTextviewLoading.setVisibility(View.GONE);
                loader.fragment.mSwipeRefreshLayout.setRefreshing(false);
                if (loader.fragment.userVisible)
                    RMStyle.RMSnackBar(loader.fragment.getActivity().findViewById(android.R.id.content), loader.fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
