/*
 * Removes the draft at the stored adapter position once the request succeeds, and passes any
 * failure to printOrSendException. The position is fixed at creation, so it must still point at
 * the same item when the reply arrives.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DraftsRemoveCallback implements Callback {

        final DraftsFragment fragment;
        final int position;

        DraftsRemoveCallback(DraftsFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void success(Object o, Response response) {
            fragment.adapter.remove(position);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Utils.printOrSendException(retrofitError);
        }
    }
