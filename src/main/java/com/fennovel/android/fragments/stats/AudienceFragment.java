/*
 * Shows an audience report for a stats period: three line charts plus summary texts, filled by two
 * network callbacks. newInstance packs the period and the start and end timestamps into arguments.
 * onCreate reads them into the base class fields and builds the text spans and the stats service;
 * onCreateView binds the views, titles the action bar and calls refreshData. refreshData issues
 * the audience and series requests, and each callback receives this fragment. formatSummaryCount,
 * formatSummary and setupChart are package-private and final, so other classes in this package can
 * call them.
 */
package com.fennovel.android.fragments.stats;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.StatsMarkerView;

public class AudienceFragment extends StatsFragments {

    @Bind(R.id.chart_direct_reach)
    LineChart mChartDirectReach;

    @Bind(R.id.chart_signups)
    LineChart mChartSignups;

    @Bind(R.id.chart_engagement)
    LineChart mChartEngagement;

    @Bind(R.id.summary_cards_views)
    TextView mSummaryCardViews;

    @Bind(R.id.summary_engagement)
    TextView mSummaryEngagement;

    @Bind(R.id.summary_signups)
    TextView mSummarySignUps;

    private StatsServices statsServices;
    private TextAppearanceSpan descriptionSpan;
    private TextAppearanceSpan valueSpan;

    public static AudienceFragment newInstance(String period, long startTimespan, long endTimespan) {
        AudienceFragment fragment = new AudienceFragment();

        Bundle arguments = new Bundle();
        arguments.putString("period", period);
        arguments.putLong("start_timespan", startTimespan);
        arguments.putLong("end_timespan", endTimespan);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing period falls back to "24h"; missing timestamps read as 0.
        mPeriod = getArguments().getString("period", "24h");
        mStartTs = getArguments().getLong("start_timespan");
        mEndTs = getArguments().getLong("end_timespan");

        // The spans are built once here and reused by formatSummary for every summary string.
        descriptionSpan = new TextAppearanceSpan(getActivity(), R.style.stats_summary_description);
        valueSpan = new TextAppearanceSpan(getActivity(), R.style.stats_summary_value);

        statsServices = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_stats_audience, container, false);
        ButterKnife.bind(this, rootView);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.audience);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }

        // Data is requested only after ButterKnife has bound the views, so the views are set
        // before any request starts.
        refreshData();

        return rootView;
    }

    @Override
    protected void refreshData() {

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));

        int site;
        // White-label builds report on the configured white-label site; other builds report on the
        // user's last own site.
        if (WhiteLabelHelper.isWhiteLabel()) {
            site = WhiteLabelHelper.getWhiteLabelSiteId();
        } else {
            site = RebelUserInfo.getLastOwnSiteId();
        }
        // The two requests run independently and each callback gets this fragment, so their
        // results may arrive in either order.
        statsServices.getAudience(site, mPeriod, new AudienceTimelineCallback(this));

        statsServices.getSeries(site, mPeriod, new AudienceSeriesCallback(this));

    }

    final SpannableString formatSummaryCount(String description, int count) {
        // Utils.formatNumberSuffix formats the count before it goes into the shared two-line
        // summary layout.
        return formatSummary(description, Utils.formatNumberSuffix(count));
    }

    final void setupChart(LineDataSet dataSet, LineChart chart, String markerLabel) {
        // Makes each data set a filled line with no point values or circles. Each chart gets a
        // bottom x axis, the left axis only, no legend, zoom or drag, and a 2.5-second vertical
        // animation, and its marker view shows markerLabel.
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(getResources().getColor(R.color.stats_background));
        chart.setMarkerView(new StatsMarkerView(getActivity(), R.layout.stats_marker_view, markerLabel));
        chart.setDescription("");
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.fennovel_gray_dim));
        chart.setPinchZoom(false);
        chart.setDragEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateY(2500);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.fennovel_gray_normal));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.fennovel_gray_dim));
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setEnabled(false);
    }

    final SpannableString formatSummary(String description, String value) {
        // Value and description sit on two lines. For example, value "1.2K" and description
        // "Views" give "1.2K\nViews", with the value span over 0–4 and the description span over
        // 4–10, which also covers the newline.
        SpannableString formattedSummary = new SpannableString(value + "\n" + description);

        int index = value.length();
        formattedSummary.setSpan(valueSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        formattedSummary.setSpan(descriptionSpan, index, value.length() + description.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return formattedSummary;
    }

    @Override
    public String getFragmentTrackerName() {
        return "Stats Report: Audience";
    }
}
