/*
 * Turns a sign-up series response into the audience fragment's sign-up line chart and summary
 * text. All UI work is skipped when the fragment is no longer attached, and request failures are
 * only reported.
 */
package com.fennovel.android.fragments.stats;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsSeriesResponse;
import com.fennovel.android.util.Utils;

import java.util.Hashtable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AudienceSeriesCallback implements Callback {
    final AudienceFragment fragment;

    AudienceSeriesCallback(AudienceFragment audienceFragment) {
        this.fragment = audienceFragment;
    }

    @Override
    public final void success(Object obj, Response response) {
        StatsSeriesResponse seriesResponse = (StatsSeriesResponse) obj;
        // getResources and getString need an attached fragment, so a response that arrives after
        // detach is dropped.
        if (fragment.isAdded()) {
            // The returned table holds the chart entries under "dataset" and the axis labels under
            // "xValues".
            Hashtable<String, List> timelineReportData = seriesResponse.series.getSignUpData(fragment.getResources());
            LineDataSet dataSet = new LineDataSet(timelineReportData.get("dataset"), fragment.getString(R.string.sign_ups));
            LineData lineData = new LineData(timelineReportData.get("xValues"), dataSet);
            // setupChart gets the data set, the chart and the series unit before setData runs, and
            // invalidate then redraws the chart with the new data.
            fragment.setupChart(dataSet, fragment.mChartSignups, seriesResponse.series.unit);
            fragment.mChartSignups.setData(lineData);
            fragment.mChartSignups.invalidate();

            fragment.mSummarySignUps.setText(fragment.formatSummary(fragment.getString(R.string.sign_ups), seriesResponse.total));
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        Utils.printOrSendException(retrofitError);
    }
}
