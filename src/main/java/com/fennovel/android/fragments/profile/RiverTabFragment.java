/*
 * Profile-pager tab that lists a site's river posts, fetched 20 at a time before a given creation
 * time, with swipe refresh turned off. The pager supplies a scroll listener and a refresh
 * listener; refresh completion is forwarded to the refresh listener. The list is padded to sit
 * under the collapsible header, and its scroll position is rebuilt by hand across view recreation:
 * onDestroyView stores the offset and raises a pending flag, onCreateView scrolls back, and
 * onHeaderHeightChanged compensates for a hidden header once.
 */
package com.fennovel.android.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.fragments.ProfilePagerFragment;
import com.fennovel.android.fragments.RiverBaseFragment;
import com.fennovel.android.fragments.interfaces.TabRefreshListener;

import java.util.List;

import retrofit.Callback;

public class RiverTabFragment extends RiverBaseFragment implements ProfilePagerFragment.ProfileTabFragment {

    private ProfilePagerFragment.ProfileOnScrollListener scrollListener;
    private TabRefreshListener refreshListener;

    public static RiverTabFragment newInstance(int siteId, boolean forceUpdate) {
        RiverTabFragment fragment = new RiverTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("force_update", forceUpdate);
        args.putInt("site_id", siteId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Negated vertical offset taken in onDestroyView and applied in onCreateView; it starts at 0,
     * so the first view creation does not scroll.
     */
    private int savedScrollOffset;
    /**
     * Raised on each view destruction and cleared by onHeaderHeightChanged, so the hidden-header
     * compensation runs once per recreation.
     */
    boolean scrollRestorePending;

    @Override
    protected void setupSwipeRefresh() {
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postCheckEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // On click a tab it doesn't restore scroll position properly so adjust it manually
        if (getUserVisibleHint()) {
            // Applied only to the tab the user sees; other tabs keep their default position.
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
        scrollRestorePending = true;
    }

    @Override
    protected void setupScrollListener() {
        // Guards getActivity, which the header lookup needs.
        if (isAdded()) {
            View headerLayout = ButterKnife.findById(getActivity(), R.id.header_layout);

            if (headerLayout != null && getUserVisibleHint()) {
                // With a 200 px header, the padding is 200 and scrolling by -200 shows the first
                // item below the header, while clipToPadding false lets items scroll under it.
                int headerHeight = headerLayout.getMeasuredHeight();
                mRecyclerView.setPadding(0, headerHeight, 0, 0);
                mRecyclerView.setClipToPadding(false);

                mRecyclerView.scrollBy(0, -headerHeight);
            }
        }
        // setOnScrollListener must run before this for the pager to receive scroll events;
        // otherwise null is set.
        mRecyclerView.setOnScrollListener(scrollListener);
    }

    @Override
    protected void getRiverPosts(long createdBefore, Callback<List<RiverPost>> callback){
        // createdBefore is the paging cursor; each request asks for 20 posts.
        riverApi.getProfileRiverPosts(mSiteId, 20, 0, createdBefore, callback);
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
        // While loadMore stays true, further bottom hits do not start another load.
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
                // E.g. height 120 and minOffset -80 give 40; if that is under the indicator
                // height, the header counts as hidden.
                boolean isHeaderVisible =
                        height + minOffset > getResources().getDimension(R.dimen.page_indicator_height);
                int currentScrollValue = mRecyclerView.getVerticalOffset();
                // E.g. offset 100 and minOffset -80: 100 > 80, so the list scrolls by -100 + 80 =
                // -20.
                if (currentScrollValue > -minOffset && isHeaderVisible) {
                    // Correctly scroll RecyclerView when header is shown again
                    // On scrolling down, when the header is hidden completely and we expand
                    // the header we try to adjust the scroll position using offset calculated
                    // based on current vertical offset of the RecyclerView
                    mRecyclerView.scrollBy(0, -(currentScrollValue) - (int) minOffset);
                } else if (!isHeaderVisible && scrollRestorePending) {
                    // Compensate for the header once after the view was recreated
                    mRecyclerView.scrollBy(0, -height);
                    // Cleared so later header changes do not scroll again.
                    scrollRestorePending = false;
                }
            }
            // The progress bar is padded on every call, whether or not the tab is visible.
            mProgressBar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    public void adjustScrollPosition(final int slideOffset) {
        if (mLayoutManager != null) {
            // Puts the first item at slideOffset pixels from the top.
            mLayoutManager.scrollToPositionWithOffset(0, slideOffset);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the first-load flag before reloading, so the refresh starts over from the top of
        // the list.
        isFirstLoad = true;
        refreshData();
    }
}
