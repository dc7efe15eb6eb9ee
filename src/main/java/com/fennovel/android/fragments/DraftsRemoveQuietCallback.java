/*
 * Removes the draft at the stored position when the request succeeds. A failure is dropped without
 * any report, and the list keeps the item.
 */
package com.fennovel.android.fragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DraftsRemoveQuietCallback implements Callback {

        final DraftsFragment fragment;
        final int position;


        DraftsRemoveQuietCallback(DraftsFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            fragment.adapter.remove(position);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
        }
    }
