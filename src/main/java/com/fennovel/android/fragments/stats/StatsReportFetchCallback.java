/*
 * Delivers a fetched top-posts response to a stats report fragment. On success the adapter gets
 * the new data through setData, and only then is the fragment's dataRefreshed called.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    final class StatsReportFetchCallback implements Callback {
        final StatsReportFragment fragment;

        StatsReportFetchCallback(final StatsReportFragment reportFragment) {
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
            // The error is reported first, then dataRefreshed runs anyway, so a failed fetch ends
            // the same refresh step with the adapter's data unchanged.
            Utils.printOrSendException(retrofiterror);
            fragment.dataRefreshed();
        }
    }
