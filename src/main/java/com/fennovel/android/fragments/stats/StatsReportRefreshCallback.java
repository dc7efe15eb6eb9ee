/*
 * Applies a refreshed top-posts response to a stats report fragment. On success it stores the
 * response in the adapter with setData, then calls the fragment's dataRefreshed, in that order.
 */
package com.fennovel.android.fragments.stats;

import com.fennovel.android.api.stats.StatsTopPostResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    final class StatsReportRefreshCallback implements Callback {
        final StatsReportFragment fragment;

        StatsReportRefreshCallback(final StatsReportFragment reportFragment) {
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
            // A failed refresh still reaches dataRefreshed after the error is reported, so the
            // fragment finishes its refresh step while the adapter keeps its old data.
            Utils.printOrSendException(retrofiterror);
            fragment.dataRefreshed();
        }
    }
