/*
 * Receives a top-posts report response for a stats report fragment. On success it hands the
 * response to the fragment's adapter through setData before calling the fragment's dataRefreshed.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    final class StatsReportDataCallback implements Callback {
        final StatsReportFragment fragment;

        StatsReportDataCallback(final StatsReportFragment reportFragment) {
            fragment = reportFragment;
        }

        @Override
        public final void success(Object obj, Response response) {
            StatsTopPostResponse statstoppostresponse = (StatsTopPostResponse)obj;
            fragment.adapter.setData(statstoppostresponse);
            fragment.dataRefreshed();
        }

        @Override
        public final void failure(RetrofitError retrofiterror) {
            // Failure also calls dataRefreshed, so the fragment's refresh step runs on both paths,
            // with the adapter still holding its previous data.
            Utils.printOrSendException(retrofiterror);
            fragment.dataRefreshed();
        }
    }
