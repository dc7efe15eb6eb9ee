/*
 * Places a followed-content list under the river's tab strip. newInstance packs the site id and
 * type into arguments. The base fragment's setup hooks call setupSwipeRefresh and
 * setupScrollListener, which offset the refresh spinner and the list by the tab strip's height.
 * onTabSelected then uses the scroll listener built in setupScrollListener to bring the tabs back
 * into view.
 */
package com.fennovel.android.fragments.river;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.FollowBaseFragment;
import com.fennovel.android.fragments.RiverPagerFragment;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;

public class FollowTabFragment extends FollowBaseFragment implements RiverPagerFragment.OnRiverTabSelectedListener {

    private RiverPagerFragment.RiverTabOnScrollListener scrollListener;

    public static FollowTabFragment newInstance(int siteId, int type) {
        FollowTabFragment followTabFragment = new FollowTabFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("site_id", siteId);
        arguments.putInt("type", type);

        followTabFragment.setArguments(arguments);
        return followTabFragment;
    }

    @Override
    protected void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new FollowRefreshListener(this));
        mSwipeRefreshLayout.setOnChildScrollUpListener(new FollowChildScrollUpListener(this));


        // Both spinner offsets are shifted by the indicator height minus the control height, so
        // the spinner starts just under the tab strip. For example, with an indicator of 48, a
        // control of 40 and a default offset of 64 pixels, the spinner travels from 8 to 72.
        int progressViewStart = Math.round(GeneralSwipeRefreshLayout.getControlHeight(getActivity()));
        int progressViewEnd = Math.round(GeneralSwipeRefreshLayout.getDefaultOffset(getActivity()));
        int indicatorHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));
        mSwipeRefreshLayout.setProgressViewOffset(false, indicatorHeight-progressViewStart, indicatorHeight+progressViewEnd-progressViewStart);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    protected void setupScrollListener() {
        int tabsHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));
        // Top padding equal to the tab strip lets the first item start below the overlaid tabs,
        // and turning off clip-to-padding lets rows scroll up beneath them.
        mRecyclerView.setPadding(0, tabsHeight, 0, 0);
        mRecyclerView.setClipToPadding(false);

        View tabs = ButterKnife.findById(getActivity(), R.id.river_tabs);

        // 2 dp converted to pixels (6 pixels at density 3) is the listener's slide offset.
        int slideOffSet = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        scrollListener = new RiverPagerFragment.RiverTabOnScrollListener(getActivity(), tabs, slideOffSet);
        mRecyclerView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onTabSelected(int position) {
        // Always show the tabs when selecting a tab
        if (scrollListener != null) {
            scrollListener.slideDown();
        }
    }
}
