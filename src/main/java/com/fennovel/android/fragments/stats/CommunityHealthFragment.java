/*
 * Shows community health totals for a stats period. newInstance stores the period and timestamps;
 * onCreate reads them and builds two text spans and the stats service. onCreateView binds the
 * views, titles the action bar and calls refreshData, whose single totals request hands this
 * fragment to its callback.
 */
package com.fennovel.android.fragments.stats;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;

public class CommunityHealthFragment extends StatsFragments {

    private StatsServices statsServices;
    /**
     * Package-private, like the bound views, so other classes in this package can reach them.
     */
    TextAppearanceSpan subtitleSpan;
    TextAppearanceSpan dataSpan;

    @Bind(R.id.active_users)
    TextView activeUsers;

    @Bind(R.id.comments)
    TextView comments;

    @Bind(R.id.likes)
    TextView likes;

    @Bind(R.id.community_posts)
    TextView communityPosts;

    @Bind(R.id.chart_active_users)
    LineChart chartActiveUsers;

    public static CommunityHealthFragment newInstance(String period, long startTimespan, long endTimespan) {
        CommunityHealthFragment fragment = new CommunityHealthFragment();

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
        dataSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_Data);
        subtitleSpan = new TextAppearanceSpan(getActivity(), R.style.stats_overview_subtitle);

        // A missing period falls back to "24h"; missing timestamps read as 0.
        mPeriod = getArguments().getString("period", "24h");
        mStartTs = getArguments().getLong("start_timespan");
        mEndTs = getArguments().getLong("end_timespan");
        statsServices = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats_community_health, container, false);
        ButterKnife.bind(this, rootView);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.community_health);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }

        // Called after binding, so the views are set before the request starts.
        refreshData();

        return rootView;
    }

    @Override
    protected void refreshData() {

        // Unlike the audience report, this always uses the white-label site id, with no
        // isWhiteLabel check.
        statsServices.getCommunityTotals(WhiteLabelHelper.getWhiteLabelSiteId(), mPeriod, new CommunityHealthCallback(this));
    }

    @Override
    public String getFragmentTrackerName() {
        return "Stats Report: Community health";
    }
}
