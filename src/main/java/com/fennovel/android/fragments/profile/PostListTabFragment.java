package com.fennovel.android.fragments.profile;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.BootstrapTabFragment;
import com.fennovel.android.fragments.ProfilePagerFragment;
import com.fennovel.android.fragments.RiverPagerFragment;
import com.fennovel.android.fragments.interfaces.TabRefreshListener;

/**
 * Used both as a profile tab and as a river tab; isRiver chooses which padding and scroll listener
 * it sets up.
 */
public class PostListTabFragment extends BootstrapTabFragment implements ProfilePagerFragment.ProfileTabFragment, RiverPagerFragment.OnRiverTabSelectedListener {

    private TabRefreshListener refreshListener;

    /**
     * Read from "is_river" in onCreate; false if the argument is absent.
     */
    boolean isRiver;

    public View mHeaderLayout;

    // Scroll offset saved when the view is destroyed and restored when it is recreated
    private int savedScrollOffset;

    public static PostListTabFragment newInstance(int type, int siteId, int subpageId, String subpageUrl, boolean isRiver) {
        PostListTabFragment fragment = new PostListTabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("siteid", siteId);
        args.putInt("subpage_id", subpageId);
        args.putString("subpage_url", subpageUrl);
        args.putBoolean("is_river", isRiver);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so create this fragment through newInstance.
        isRiver = getArguments().getBoolean("is_river");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the activity has no header_layout.
        mHeaderLayout = ButterKnife.findById(getActivity(), R.id.header_layout);

        View result = super.onCreateView(inflater, container, savedInstanceState);
        // On click a tab it doesn't restore scroll position properly so adjust it manually
        if (getUserVisibleHint()) {
            mRecyclerView.scrollBy(0, savedScrollOffset);
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // For correct scroll restoring we need to store negative value of vertical
        // offset of the RecyclerView.
        savedScrollOffset = -mRecyclerView.getVerticalOffset();
    }

    @Override
    protected void setupSwipeRefresh() {
        // SwipeRefreshLayout is not used in this tab
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void setupScrollListener() {
        // A river tab, or a profile tab that has no listener yet, falls through to the river
        // branch. That branch replaces mScrollListener with a new one.
        if (!isRiver && mScrollListener != null) {
            View headerLayout = ButterKnife.findById(getActivity(), R.id.header_layout);

            if (headerLayout != null && getUserVisibleHint()) {
                int headerHeight = headerLayout.getMeasuredHeight();
                mRecyclerView.setPadding(0, headerHeight, 0, 0);
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.scrollBy(0, -headerHeight);
            }

        } else {
            View riverTabs = ButterKnife.findById(getActivity(), R.id.river_tabs);

            if (riverTabs != null) {
                // Padding equals the page indicator height, rounded to whole pixels.
                final int height = Math.round(getResources().getDimension(R.dimen.page_indicator_height));
                mRecyclerView.setPadding(0, height, 0, 0);
                mRecyclerView.setClipToPadding(false);
            }

            // 2 dp in pixels; at density 3.0 this is 6 px.
            int slideOffset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 2, getResources().getDisplayMetrics()));

            // riverTabs may be null here and is passed on as it is.
            mScrollListener = new PostListTabScrollListener(this, getActivity(), riverTabs, slideOffset);

        }

        mRecyclerView.setOnScrollListener(mScrollListener);
    }

    @Override
    protected void dataRefreshed() {
        super.dataRefreshed();
        if (refreshListener != null) {
            refreshListener.onRefreshFinished();
        }
    }

    @Override
    public void setOnScrollListener(ProfilePagerFragment.ProfileOnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    @Override
    public void setOnRefreshListener(TabRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onScrolledBottom() {
        // Once loadMore is set, further bottom hits do nothing.
        if (!loadMore) {
            loadMore = true;
            refreshData();
        }
    }

    @Override
    public void onHeaderHeightChanged(final int height, final float minOffset) {
        if (isAdded()) {
            mRecyclerView.setPadding(0, height, 0, 0);
            mRecyclerView.setClipToPadding(false);

            if (getUserVisibleHint()) {
                boolean isHeaderVisible =
                        height + minOffset > getResources().getDimension(R.dimen.page_indicator_height);
                int currentScrollValue = mRecyclerView.getVerticalOffset();
                // Example: offset 120 and minOffset -40 give scrollBy(0, -80).
                if (currentScrollValue > -minOffset && isHeaderVisible) {
                    // Correctly scroll RecyclerView when header is shown again
                    // On scrolling down, when the header is hidden completely and we expand
                    // the header we try to adjust the scroll position using offset calculated
                    // based on current vertical offset of the RecyclerView
                    mRecyclerView.scrollBy(0, -(currentScrollValue) - (int) minOffset);
                } else if (!isHeaderVisible && savedScrollOffset != -currentScrollValue) {
                    // Correctly scroll RecyclerView when tab is clicked.
                    // If header is hidden completely and we click a tab to open or hide
                    // header, we try to adjust the scroll position not using a minOffset, but
                    // negative value calculated as the difference between the offset saved before
                    // RecyclerView was destroyed (header is hidden) and current offset.
                    mRecyclerView.scrollBy(0, -(savedScrollOffset + currentScrollValue));
                }
            }
            mProgressBar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    public void adjustScrollPosition(final int slideOffset) {

        if (mLayoutManager != null) {
            // Only the two grid managers are handled; any other manager type leaves the position
            // unchanged.
            if (mLayoutManager instanceof StaggeredGridLayoutManager)
                ((StaggeredGridLayoutManager)mLayoutManager).scrollToPositionWithOffset(0, slideOffset);

            if (mLayoutManager instanceof GridLayoutManager)
                ((GridLayoutManager)mLayoutManager).scrollToPositionWithOffset(0, slideOffset);
        }
    }

    @Override
    public void onRefresh() {
        firstLoad = true;
        refreshData();
    }

    @Override
    public void onTabSelected(int tabPosition) {
        // Only a river listener can slide; a profile listener ignores tab selection.
        if (mScrollListener != null && mScrollListener instanceof RiverPagerFragment.RiverTabOnScrollListener) {
            ((RiverPagerFragment.RiverTabOnScrollListener)mScrollListener).slideDown();
        }
    }
}
