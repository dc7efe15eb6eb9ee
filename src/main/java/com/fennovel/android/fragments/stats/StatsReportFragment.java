/*
 * Shows one stats report as a list. onCreate reads the type, subtype and period arguments and
 * creates the REST service and adapter; onCreateView binds the views, sets the action bar and
 * calls refreshData. refreshData picks the service call by type and gives it a callback holding
 * this fragment, and dataRefreshed hands ShowContentRunnable to the UI thread. Page tracking goes
 * through setMenuVisibility, with a pending flag for calls made before the type is known.
 */
package com.fennovel.android.fragments.stats;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.DisplayUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.views.DividerItemDecoration;
import com.fennovel.android.views.OffsetRecyclerView;

public class StatsReportFragment extends StatsFragments {

    /**
     * Report type values double as STATS_TITLES indexes; TOP_POSTS and POST_VIEWS share 0, and the
     * code branches on POST_VIEWS.
     */
    public static final int TOP_POSTS = 0;
    public static final int POST_VIEWS = 0;
    public static final int AGGREGATED_CONTENT = 1;
    public static final int TOP_CONTRIBUTORS = 2;
    public static final int COMMUNITY_HEALTH = 3;
    public static final int TOP_SOCIAL_NETWORK = 4;
    public static final int FACEBOOK_REFERRALS = 5;
    public static final int AUDIENCE = 6;
    public static final int[] STATS_TITLES = {
            R.string.top_posts,
            R.string.aggregated_content_stats,
            R.string.top_contributors,
            R.string.community_health,
            R.string.top_by_social_networks,
            R.string.facebook_referrals,
            R.string.audience
    };
    /**
     * METRIC_NAMES supplies both the metric sent for top contributors and its screen name;
     * NETWORK_NAMES is used only for tracked screen names.
     */
    private final static String[] METRIC_NAMES = {"views", "likes", "comments", "shares"};
    private final static String[] NETWORK_NAMES = {"facebook", "twitter", "pinterest", "reddit", "tumblr", "gplus"};
    
    /**
     * Subtypes for TOP_SOCIAL_NETWORK. LIKES, COMMENTS and SHARES below are TOP_CONTRIBUTORS
     * subtypes that index METRIC_NAMES, with views at 0.
     */
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int PINTEREST = 2;
    public static final int REDDIT = 3;
    public static final int TUMBLR = 4;
    public static final int GOOGLEPLUS = 5;
    public static final int LIKES = 1;
    public static final int SHARES = 3;
    public static final int COMMENTS = 2;

    /**
     * Bundle keys written by both newInstance overloads and read back in onCreate.
     */
    public static final String ARG_TYPE = "type";
    public static final String ARG_SUB_TYPE = "subtype";
    public static final String ARG_PERIOD = "period";
    public static final String ARG_START_TIMESPAN = "start_timespan";
    public static final String ARG_END_TIMESPAN = "end_timespan";

    @Bind(R.id.recycler_view) public OffsetRecyclerView mRecyclerView;
    @Bind(R.id.textViewLoading) public TextView mTextviewLoading;
    @Bind(R.id.progressBar) public ProgressBar mProgressBar;
    /**
     * Stays -1 until onCreate reads the arguments; setMenuVisibility and onViewCreated test it to
     * tell whether tracking can run yet.
     */
    private int statsType = -1;
    private int subType;
    StatsAdapter adapter;
    /**
     * Set when the menu became visible before statsType was known, so that onViewCreated sends the
     * deferred page view once.
     */
    private boolean loadPending;
    private StatsServices statsService;

    public StatsReportFragment() {
    }

    /**
     * Without a subtype argument, onCreate reads the subtype as 0.
     */
    public static StatsReportFragment newInstance(int type, String period, long startTimeStamp, long endTimeStamp) {
        StatsReportFragment fragment = new StatsReportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_PERIOD, period);
        args.putLong(ARG_START_TIMESPAN, startTimeStamp);
        args.putLong(ARG_END_TIMESPAN, endTimeStamp);
        fragment.setArguments(args);
        return fragment;
    }

    public static StatsReportFragment newInstance(int type, int subType, String period, long startTimeStamp, long endTimeStamp) {
        StatsReportFragment fragment = new StatsReportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_SUB_TYPE, subType);
        args.putString(ARG_PERIOD, period);
        args.putLong(ARG_START_TIMESPAN, startTimeStamp);
        args.putLong(ARG_END_TIMESPAN, endTimeStamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent arguments default to type 0, subtype 0, period "24h" and timestamps 0.
        // getArguments must not be null, so the fragment has to be built through newInstance.
        statsType = getArguments().getInt(ARG_TYPE, 0);
        subType = getArguments().getInt(ARG_SUB_TYPE, 0);
        mPeriod = getArguments().getString(ARG_PERIOD, "24h");
        mStartTs = getArguments().getLong(ARG_START_TIMESPAN, 0);
        mEndTs = getArguments().getLong(ARG_END_TIMESPAN, 0);
        // The service and adapter live as long as the fragment instance, not the view; the adapter
        // gets the type and subtype.
        statsService = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);
        adapter = new StatsAdapter(getActivity(), statsType, subType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.listview_stats, container, false);
        ButterKnife.bind(this, rootView);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // statsType indexes STATS_TITLES directly, so it must be 0 to 6.
            actionBar.setTitle(STATS_TITLES[statsType]);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
        // The two top-list types get 16dp bottom padding instead of row dividers.
        if ((statsType == TOP_CONTRIBUTORS) ||
                (statsType == TOP_SOCIAL_NETWORK)) {
            mRecyclerView.setPadding(0, 0, 0, DisplayUtils.getDpValue(getActivity(), 16));
        } else {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // Every new view starts a fresh request, so returning from the back stack reloads the
        // data.
        refreshData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the page view deferred by setMenuVisibility. onCreate has run by now, so the check
        // passes unless the type argument was negative.
        if (loadPending) {
            loadPending = false;
            if(statsType >= 0) {
                trackStatsPage(statsType, subType);
            }
        }
    }

    @Override
    public void refreshData() {
        // The subtitle is updated first so that it matches the period the new request uses.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }

        // Each case passes its own callback type bound to this fragment; a type with no case here
        // sends no request.
        switch (statsType) {
            case POST_VIEWS:
                statsService.getTopManualPosts(WhiteLabelHelper.getWhiteLabelSiteId(), mPeriod, 50, new StatsReportDataCallback(this));
                break;
            case AGGREGATED_CONTENT:
                statsService.getTopSocialPosts(WhiteLabelHelper.getWhiteLabelSiteId(), mPeriod, 50, new StatsReportRefreshCallback(this));
                break;
            case TOP_CONTRIBUTORS:
                StatsReportTopCallback callback = new StatsReportTopCallback(this);
                // subType indexes METRIC_NAMES, so LIKES (1) sends "likes".
                statsService.getTopContributors(WhiteLabelHelper.getWhiteLabelSiteId(), METRIC_NAMES[subType], mPeriod, callback);
                break;
            case TOP_SOCIAL_NETWORK:
                StatsReportFetchCallback statsFetchCallback = new StatsReportFetchCallback(this);
                // Any subtype outside 0 to 5 keeps this default.
                String networkName = "facebook";
                switch (subType) {
                    case FACEBOOK:
                        networkName = "facebook";
                        break;
                    case TWITTER:
                        networkName = "twitter";
                        break;
                    case PINTEREST:
                        networkName = "pinterest";
                        break;
                    case REDDIT:
                        networkName = "reddit";
                        break;
                    case TUMBLR:
                        networkName = "tumblr";
                        break;
                    case GOOGLEPLUS:
                        networkName =  "googleplus";
                        break;
                }
                statsService.getTopPostsBySocialNetwork(WhiteLabelHelper.getWhiteLabelSiteId(), mPeriod, networkName, 50, statsFetchCallback);
                break;
        }
    }

    /**
     * Skipped once the fragment is detached, because getActivity would then be null. runOnUiThread
     * runs the runnable at once when called on the UI thread and otherwise posts it.
     */
    protected void dataRefreshed() {
        if (isAdded()) {
            getActivity().runOnUiThread(new ShowContentRunnable(this));
        }
    }

    @Override
    public String getFragmentTrackerName() {
        // The two top-list types get null, and their screen names come from trackStatsPage
        // instead; community health, referrals and audience get the generic name.
        String trackerName = null;
        if (statsType == POST_VIEWS) {
            trackerName = "Stats Report: Top posts";
        } else if (statsType == AGGREGATED_CONTENT) {
            trackerName = "Stats Report: Aggregated Content";
        } else if ((statsType == TOP_CONTRIBUTORS) ||
                (statsType == TOP_SOCIAL_NETWORK)) {
            trackerName = null;//null as we track it manually
        } else {
            trackerName = "Stats Report Fragment";
        }
        return trackerName;
    }

    /**
     * Builds the screen name from type and subtype and sends it as a page view; TOP_CONTRIBUTORS
     * with COMMENTS (2) gives "Stats Report: Top contributors comments".
     */
    private static void trackStatsPage(int statsType, int subType) {
        String screenName = "Stats Report Fragment";
        if (statsType == POST_VIEWS) {
            screenName = "Stats Report: Top posts";
        } else if (statsType == AGGREGATED_CONTENT) {
            screenName = "Stats Report: Aggregated Content";
        } else if (statsType == TOP_CONTRIBUTORS) {
            screenName = "Stats Report: Top contributors " + METRIC_NAMES[subType];
        } else if (statsType == TOP_SOCIAL_NETWORK) {
            screenName = "Stats Report: Top By Social Network " + NETWORK_NAMES[subType];
        }
        RMTracker.getInstance().trackPageView(screenName);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if(statsType >= 0) {
                trackStatsPage(statsType, subType);
            } else {
                loadPending = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title, icon and subtitle on every resume, since onPause clears the
        // subtitle.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionBar.setTitle(STATS_TITLES[statsType]);
            actionBar.setSubtitle(Utils.getStatsPeriodInWords(getActivity(), mPeriod, mStartTs, mEndTs));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Clearing the subtitle keeps the period text from showing on the next screen that
            // uses this action bar.
            actionBar.setSubtitle(null);
        }
    }
}
