/*
 * Fills the audience fragment's direct-reach and engagement charts and their summary counts from
 * one timeline report response, and does nothing if the fragment is detached. Both charts share
 * the report's x-axis labels and precision, and failures are only reported.
 */
package com.fennovel.android.fragments.stats;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsTimelineResponse;
import com.fennovel.android.util.Utils;

import java.util.Hashtable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AudienceTimelineCallback implements Callback {
    final AudienceFragment fragment;

    AudienceTimelineCallback(AudienceFragment audienceFragment) {
        this.fragment = audienceFragment;
    }

    @Override
    public final void success(Object obj, Response response) {
        StatsTimelineResponse timelineResponse = (StatsTimelineResponse) obj;
        if (fragment.isAdded()) {
            // getBasicStatsData returns an untyped table, so each value is cast: "dataset_views"
            // and "dataset_engagement" are entry lists, "xValues" holds the labels shared by both
            // charts, and "total_views" and "total_engagement" are Integer totals. A total key
            // with no value would make the intValue call throw a NullPointerException.
            Hashtable<String, Object> reportData = timelineResponse.report.getBasicStatsData(fragment.getResources());
            LineDataSet viewsData = new LineDataSet((List) reportData.get("dataset_views"), fragment.getString(R.string.direct_reach));
            LineData lineData = new LineData((List) reportData.get("xValues"), viewsData);
            fragment.setupChart(viewsData, fragment.mChartDirectReach, timelineResponse.report.precision);
            fragment.mChartDirectReach.setData(lineData);
            fragment.mChartDirectReach.invalidate();

            fragment.mSummaryCardViews.setText(fragment.formatSummaryCount(fragment.getString(R.string.card_views), ((Integer) reportData.get("total_views")).intValue()));

            // The engagement chart repeats the views steps with its own data set and a fresh
            // LineData over the same x labels.
            LineDataSet engagementData = new LineDataSet((List) reportData.get("dataset_engagement"), fragment.getString(R.string.engagement));
            LineData engagementLineData = new LineData((List) reportData.get("xValues"), engagementData);
            fragment.setupChart(engagementData, fragment.mChartEngagement, timelineResponse.report.precision);
            fragment.mChartEngagement.setData(engagementLineData);
            fragment.mChartEngagement.invalidate();

            fragment.mSummaryEngagement.setText(fragment.formatSummaryCount(fragment.getString(R.string.engagement), ((Integer) reportData.get("total_engagement")).intValue()));
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        Utils.printOrSendException(retrofitError);
    }
}
