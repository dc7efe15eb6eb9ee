/*
 * Shows contributor statistics as four swipeable tabs, each a StatsReportFragment for one metric
 * over the same period and time span. newInstance packs the period and span into the arguments,
 * onCreateView unpacks them into fields, and the inner adapter reads those fields each time it
 * builds a page. The tab strip is then wired to the pager and restyled.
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

public class ContributorsPagerFragment extends BaseFragment {
	private ContributorsPagerAdapter pagerAdapter;
    @Bind(R.id.stats_tabs)
	TabLayout mTabs;
    @Bind(R.id.stats_pager)
    ViewPager mViewPager;
    private String period;
    private long startTimespan;
    private long endTimespan;

    /**
     * Stores the values under the keys period, start_timespan and end_timespan that onCreateView
     * reads back; a fragment made with the bare constructor has no arguments, and getArguments()
     * would then return null there.
     */
    public static ContributorsPagerFragment newInstance(String period, long startTimespan, long endTimespan) {
        ContributorsPagerFragment fragment = new ContributorsPagerFragment();
        Bundle args = new Bundle();
        args.putString("period", period);
        args.putLong("start_timespan", startTimespan);
        args.putLong("end_timespan", endTimespan);
        fragment.setArguments(args);
        return fragment;
    }

	public ContributorsPagerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contributors_pager, container, false);
        ButterKnife.bind(this, rootView);
        RMFontUtils.setFont(getActivity(), rootView, FontVariants.CONTENT_FONT);
        // Missing keys fall back to "24h" for the period and 0 for both timespans.
        period = getArguments().getString("period", "24h");
        startTimespan = getArguments().getLong("start_timespan");
        endTimespan = getArguments().getLong("end_timespan");
		pagerAdapter = new ContributorsPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every page alive beside whichever one is shown, so
        // swiping back does not rebuild a report.
        mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
        mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
		// setupWithViewPager creates the tabs from the adapter's page titles, so the font is
		// applied to mTabs again below, because the first pass over rootView ran before those tabs
		// existed.
		mTabs.setupWithViewPager(mViewPager);
        RMFontUtils.setFont(getActivity(), mTabs, FontVariants.CONTENT_FONT);
        // On API 21 and up the action bar's shadow is removed and the tab strip gets the elevation
        // instead, so the shadow sits below the tabs.
        if (Build.VERSION.SDK_INT >= 21) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(0);
            mTabs.setElevation(getResources().getDimension(R.dimen.actionbar_default_elevation));
        }
		return rootView;
	}

    @Override
    public String getFragmentTrackerName() {
        return "Contributors Pager";
    }

    private final class ContributorsPagerAdapter extends FragmentStatePagerAdapter {

		private final String[] tabTitles = { "Post Views", "Likes", "Comments", "Shares" };

        public ContributorsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

        /**
         * Each position maps to StatsReportFragment.newInstance(2, position, ...) with the same
         * period and span; position 2 gives newInstance(2, 2, period, startTimespan, endTimespan),
         * and any position outside 0 to 3 falls back to the first page's arguments.
         */
        @Override
        public final Fragment getItem(int position) {
        	StatsReportFragment fragment;
        	switch (position) {
            case 0:
            	fragment = StatsReportFragment.newInstance(2, 0, period, startTimespan, endTimespan);
            	break;
            case 1:
            	fragment = StatsReportFragment.newInstance(2, 1, period, startTimespan, endTimespan);
            	break;
            case 2:
            	fragment = StatsReportFragment.newInstance(2, 2, period, startTimespan, endTimespan);
            	break;
            case 3:
            	fragment = StatsReportFragment.newInstance(2, 3, period, startTimespan, endTimespan);
            	break;
            default:
            	fragment = StatsReportFragment.newInstance(2, 0, period, startTimespan, endTimespan);
            	break;
                }
            return fragment;
        }

        @Override
        public final int getCount() {
            return 4;
        }

        /**
         * Indexes tabTitles directly, so positions must stay within 0 to 3; getCount returning 4
         * keeps the pager inside that range.
         */
        @Override
        public final CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

}
