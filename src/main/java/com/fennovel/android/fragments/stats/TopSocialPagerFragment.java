/*
 * Shows the top-posts-by-social-network report as six tabs over a view pager, each page a report
 * fragment for one network with the same period and time range. onCreateView reads the arguments,
 * builds the pager adapter and attaches tabs with their icons, then swaps the current tab's icon
 * for its selected variant. A page change listener that holds this fragment handles later page
 * changes and shares the icon arrays and selectedTab.
 */
package com.fennovel.android.fragments.stats;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.BaseFragment;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.utils.FontVariants;

public class TopSocialPagerFragment extends BaseFragment {

    private final static String ARG_PERIOD = "period";
    private final static String ARG_START_TIMESPAN = "start_timespan";
    private final static String ARG_END_TIMESPAN = "end_timespan";

    private String period;
    private long startTs;
    private long endTs;
    /**
     * Both icon arrays are indexed by tab position, in the same network order as the pages, 0 to
     * 5.
     */
    final int[] tabIcons = {R.drawable.ic_tab_facebook, R.drawable.ic_tab_twitter, R.drawable.ic_tab_pinterest, R.drawable.ic_tab_reddit, R.drawable.ic_tab_tumblr, R.drawable.ic_tab_gplus};
    final int[] selectedTabIcons = {R.drawable.ic_tab_facebook_selected, R.drawable.ic_tab_twitter_selected, R.drawable.ic_tab_pinterest_selected, R.drawable.ic_tab_reddit_selected, R.drawable.ic_tab_tumblr_selected, R.drawable.ic_tab_gplus_selected};
    private StatsPagerAdapter pagerAdapter;
    /**
     * Position whose tab gets the selected icon when the view is built; it is package-visible,
     * like the icon arrays, for the page change listener.
     */
    int selectedTab;
    @Bind(R.id.stats_tabs) TabLayout mTabs;
    @Bind(R.id.stats_pager) ViewPager mViewPager;

    public static TopSocialPagerFragment newInstance(String period, long startTimeStamp, long endTimeStamp) {
        TopSocialPagerFragment fragment = new TopSocialPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PERIOD, period);
        args.putLong(ARG_START_TIMESPAN, startTimeStamp);
        args.putLong(ARG_END_TIMESPAN, endTimeStamp);
        fragment.setArguments(args);
        return fragment;
    }

    public TopSocialPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_top_social_referrer_pager, container, false);
        ButterKnife.bind(this, rootView);
        RMFontUtils.setFont(getActivity(), rootView, FontVariants.CONTENT_FONT);

        // The arguments are read here rather than in onCreate, so they are reread on every view
        // creation; period falls back to "24h" and the timestamps to 0.
        period = getArguments().getString(ARG_PERIOD, "24h");
        startTs = getArguments().getLong(ARG_START_TIMESPAN);
        endTs = getArguments().getLong(ARG_END_TIMESPAN);
        pagerAdapter = new StatsPagerAdapter(getChildFragmentManager());

        // A limit of 5 keeps all six pages alive around the current one, so switching networks
        // neither recreates the report fragments nor refetches.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(pagerAdapter);

        mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
        // setupWithViewPager builds the tabs from the adapter, so the icons must be set after it;
        // getCount of 6 matches the length of the icon arrays.
        mTabs.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            mTabs.getTabAt(i).setIcon(tabIcons[i]);
        }
        RMFontUtils.setFont(getActivity(), mTabs, FontVariants.CONTENT_FONT);

        // On Lollipop and later, the action bar's elevation is set to 0 and the tab strip gets the
        // default elevation instead, so the shadow falls below the tabs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
        // Overrides the plain icon that the loop set for the tab at selectedTab.
        mTabs.getTabAt(selectedTab).setIcon(selectedTabIcons[selectedTab]);
        mViewPager.addOnPageChangeListener(new TopSocialPageChangeListener(this));
        return rootView;
    }

    @Override
    public String getFragmentTrackerName() {
        //Tracking manually
        return null;
    }

    /**
     * Page positions map to network subtypes 0 to 5 in the order of the icon arrays, and any other
     * position falls back to the first network.
     */
    private final class StatsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The child fragment manager ties the pages to this fragment's lifecycle.
         */
        public StatsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public final Fragment getItem(int index) {

            Fragment frag;
            switch (index) {
                case 0:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.FACEBOOK, period, startTs, endTs);
                    break;
                case 1:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.TWITTER, period, startTs, endTs);
                    break;
                case 2:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.PINTEREST, period, startTs, endTs);
                    break;
                case 3:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.REDDIT, period, startTs, endTs);
                    break;
                case 4:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.TUMBLR, period, startTs, endTs);
                    break;
                case 5:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.GOOGLEPLUS, period, startTs, endTs);
                    break;
                default:
                    frag = StatsReportFragment.newInstance(StatsReportFragment.TOP_SOCIAL_NETWORK, StatsReportFragment.FACEBOOK, period, startTs, endTs);
            }
            return frag;
        }

        @Override
        public final int getCount() {
            // Fixed at 6, one page per network; it must match the icon arrays, which the tab loop
            // indexes by position.
            return 6;
        }
    }
}
