package com.fennovel.android.fragments.profile;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.FollowBaseFragment;
import com.fennovel.android.fragments.ProfilePagerFragment;
import com.fennovel.android.fragments.interfaces.TabRefreshListener;

/**
 * Profile tab whose list scrolls under the shared header; it has no swipe refresh and no paging.
 */
public class FollowTabFragment extends FollowBaseFragment implements ProfilePagerFragment.ProfileTabFragment {

    private ProfilePagerFragment.ProfileOnScrollListener scrollListener;
    private TabRefreshListener refreshListener;

    public static FollowTabFragment newInstance(int siteId, int type) {
        FollowTabFragment fragment = new FollowTabFragment();
        Bundle args = new Bundle();
        args.putInt("site_id", siteId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Negated vertical offset captured in onDestroyView; stays 0 until the view has been destroyed
     * once.
     */
    private int savedScrollOffset;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On click a tab it doesn't restore scroll position properly so adjust it manually
        if (getUserVisibleHint()) {
            // On first creation savedScrollOffset is 0, so this scroll does nothing.
            mRecyclerView.scrollBy(0, savedScrollOffset);
        }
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
        // Looked up in the activity because the header belongs to the pager, not this tab; null
        // when absent.
        View headerLayout = ButterKnife.findById(getActivity(), R.id.header_layout);

        // Only the visible tab adjusts here; hidden tabs get their padding later in
        // onHeaderHeightChanged.
        if (headerLayout != null && getUserVisibleHint()) {
            int headerHeight = headerLayout.getMeasuredHeight();
            mRecyclerView.setPadding(0, headerHeight, 0, 0);
            // Padding leaves room for the header; with clipping off, items stay drawn while they
            // scroll behind it.
            mRecyclerView.setClipToPadding(false);

            // Example: a 200 px header gives scrollBy(0, -200).
            mRecyclerView.scrollBy(0, -headerHeight);
        }
        // Attached even when the header is missing; it is null if setOnScrollListener was never
        // called.
        mRecyclerView.setOnScrollListener(scrollListener);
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
        this.scrollListener = scrollListener;
    }

    @Override
    public void setOnRefreshListener(TabRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onScrolledBottom() {
        // We do not support pagination on this tab.
    }

    @Override
    public void onHeaderHeightChanged(final int height, final float minOffset) {
        // getResources() throws on a fragment that is not attached, so header changes for detached
        // tabs are skipped.
        if (isAdded()) {
            mRecyclerView.setPadding(0, height, 0, 0);
            mRecyclerView.setClipToPadding(false);

            if (getUserVisibleHint()) {
                // Example: 300 + (-260) = 40 px, below a 48 px indicator, so the header counts as
                // hidden.
                boolean isHeaderVisible =
                        height + minOffset > getResources().getDimension(R.dimen.page_indicator_height);
                int currentScrollValue = mRecyclerView.getVerticalOffset();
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
            // The progress bar is padded even when this tab is not visible.
            mProgressBar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    public void adjustScrollPosition(final int slideOffset) {
        if (mLayoutManager != null) {
            // Puts the first item slideOffset px from the top.
            mLayoutManager.scrollToPositionWithOffset(0, slideOffset);
        }
    }

    @Override
    public void onRefresh() {
        isFirstLoad = true;
        refreshData();
    }
}
