/*
 * On success, removes the adapter item at the position captured at creation; on failure, reports
 * the error through printOrSendException. If the list has shifted since the request was sent, a
 * different item is removed.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DraftsRemoveReportingCallback implements Callback {

        final DraftsFragment fragment;
        final int position;

        DraftsRemoveReportingCallback(DraftsFragment fragment, int position) {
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
