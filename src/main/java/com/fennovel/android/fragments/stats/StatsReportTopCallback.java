/*
 * Passes a top-posts report response to a stats report fragment. On success the response goes into
 * the adapter via setData before the fragment's dataRefreshed is called.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    final class StatsReportTopCallback implements Callback {
        final StatsReportFragment fragment;

        StatsReportTopCallback(final StatsReportFragment reportFragment) {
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
            // After the error is reported, dataRefreshed still runs, so both outcomes end the
            // fragment's refresh step; on failure the adapter keeps what it had.
            Utils.printOrSendException(retrofiterror);
            fragment.dataRefreshed();
        }
    }
