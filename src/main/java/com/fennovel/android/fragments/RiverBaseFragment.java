package com.fennovel.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.greenrobot.event.EventBus;

import com.fennovel.android.R;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.api.river.RiverServices;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.events.NewRiverPostEvent;
import com.fennovel.android.fragments.adapters.viewholders.RiverViewHolder;
import com.fennovel.android.site;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.frontend.EffectUtils;
import com.fennovel.android.views.OffsetRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * A river list: the items load 20 at a time, from the disk cache first when one is kept, and a
 * banner tells when newer items are waiting on the server. Subclasses choose which river is asked
 * for in getRiverPosts.
 */
public class RiverBaseFragment extends RebelFragmentAbstract implements RiverViewHolder.OnRiverPostActionListener {

    protected static final String ARG_SITE_ID = "site_id";
    protected static final String ARG_FORCE_UPDATE = "force_update";
    public static final String CACHE_KEY_RIVER = "river_response_initial";

    /**
     * Time between two checks for newer items, in milliseconds.
     */
    static final long NEW_POSTS_CHECK_INTERVAL = 60 * 1000;

    @Bind(R.id.progressBar) public ProgressBar mProgressBar;
    @Bind(R.id.recycler_view) public OffsetRecyclerView mRecyclerView;
    @Bind(R.id.textViewLoading) public TextView mTextviewLoading;
    @Bind(R.id.new_posts) public TextView mNewPostsView;
    @Bind(R.id.swipe_to_refresh) public GeneralSwipeRefreshLayout mSwipeRefreshLayout;

    public RiverAdapter mRiverAdapter;
    public LinearLayoutManager mLayoutManager;

    protected RiverServices riverApi;
    PostServices postServices;
    SiteServices siteServices;
    protected int mSiteId;

    public boolean isFirstLoad = true;
    /**
     * Set while the next page is asked for; the loaded items are then added instead of replacing
     * the list.
     */
    public boolean loadMore = false;
    /**
     * When false, a load that finds the river in the disk cache shows it without asking the
     * server.
     */
    public boolean forceRefresh;
    /**
     * Whether a failed load may tell the user; true while the page is visible.
     */
    boolean showConnectionProblem;
    /**
     * Whether the server is asked now and then for newer items.
     */
    protected boolean postCheckEnabled = true;

    /**
     * The count shown on the new posts banner; 0 while the banner is hidden.
     */
    int newPostsCount;
    final Handler handler = new Handler(Looper.getMainLooper());
    final RiverCounterState counterState = new RiverCounterState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mSiteId = getArguments().getInt(ARG_SITE_ID);
            forceRefresh = getArguments().getBoolean(ARG_FORCE_UPDATE);
        }

        mRiverAdapter = new RiverAdapter();
        RestAdapter restAdapter = FennoVelRequestUtils.getRestAdapter();
        riverApi = restAdapter.create(RiverServices.class);
        postServices = restAdapter.create(PostServices.class);
        siteServices = restAdapter.create(SiteServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_river, container, false);

        ButterKnife.bind(this, view);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mRiverAdapter);
        setupSwipeRefresh();
        setupScrollListener();

        // The adapter outlives the view, so a recreated view only loads when the list is empty.
        if (mRiverAdapter.getItemCount() == 0) {
            refreshData();
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTextviewLoading.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(counterState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items may have come while the page was away.
        if (postCheckEnabled && !isFirstLoad) {
            counterState.run();
        }
    }

    /**
     * A push message told of new activity in the river.
     */
    public void onEventMainThread(NewRiverPostEvent event) {
        if (postCheckEnabled) {
            counterState.run();
        }
    }

    protected void setupSwipeRefresh() {}
    protected void setupScrollListener() {}

    /**
     * Asks for one page of the river, older than the item with the id since (0 for the newest).
     * The base class asks for the river of mSiteId.
     */
    protected void getRiverPosts(long since, Callback<List<RiverPost>> callback) {
        riverApi.getRiverPosts(mSiteId, 20, 0, since, callback);
    }

    /**
     * Example: the river tab of site 42 keeps its items under
     * "river_response_initial_com.fennovel.android.fragments.river.RiverTabFragment_42". The class
     * name keeps a site's river apart from the river of its profile.
     */
    String getCacheKey() {
        return CACHE_KEY_RIVER + "_" + getClass().getName() + "_" + mSiteId;
    }

    /**
     * Loads the river in the background. The spinner shows on the first load of a visible page.
     */
    public void refreshData() {
        if (showConnectionProblem && isFirstLoad && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        new Thread(new RiverLoader(this)).start();
    }

    /**
     * Reloads the river from the server.
     */
    public void updateData() {
        forceRefresh = true;
        refreshData();
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Stops the loading indicators. May be called from any thread; the views change on the UI
     * thread, and only while the fragment is added.
     */
    protected void dataRefreshed() {
        if (isAdded()) {
            getActivity().runOnUiThread(new RiverShowViewsRunnable(this));
        }
    }

    /**
     * Shows loaded items on the UI thread; items that come after detach are dropped.
     */
    void applyData(List<RiverPost> items) {
        if (isAdded()) {
            getActivity().runOnUiThread(new RiverDataApplier(this, items));
        }
    }

    void storeInCache(List<RiverPost> items) {
        new Thread(new RiverCacheStorer(this, items)).start();
    }

    /**
     * Plans the next check for newer items, replacing a planned one.
     */
    void scheduleNewPostsCheck() {
        handler.removeCallbacks(counterState);
        if (postCheckEnabled) {
            handler.postDelayed(counterState, NEW_POSTS_CHECK_INTERVAL);
        }
    }

    /**
     * Shows the new posts banner with count when the count grew, then plans the next check.
     */
    void showNewPosts(int count) {
        if (isAdded() && mNewPostsView != null && count > newPostsCount) {
            newPostsCount = count;
            mNewPostsView.setText(getResources().getQuantityString(R.plurals.river_new_posts, count, count));
            if (mNewPostsView.getVisibility() != View.VISIBLE) {
                EffectUtils.fadeIn(mNewPostsView, 300);
            }
        }
        scheduleNewPostsCheck();
    }

    /**
     * The banner's count is cleared when the items it announced are shown.
     */
    void resetNewPostsCount() {
        newPostsCount = 0;
    }

    @OnClick(R.id.new_posts)
    public void clickOnNewPost() {
        scrollToTop();
        mSwipeRefreshLayout.setRefreshing(true);
        updateData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showConnectionProblem = isVisibleToUser;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void onShowPost(RiverPost post) {
        if (getActivity() instanceof OnShowPostListener) {
            ((OnShowPostListener) getActivity()).onShowPost((int) post.eventSiteId, post.eventPostId, post.postPermalink, "river");
        }
    }

    /**
     * Keeps the post's likes in step with the like button, so the row shows the same state when it
     * is bound again. The user's like is keyed by their site id, with their site's title.
     */
    @Override
    public void onPostLiked(String id, boolean liked) {
        String userSiteId = String.valueOf(RebelUserInfo.getUserSiteId());
        for (RiverPost post : mRiverAdapter.getItems()) {
            if (id != null && id.equals(post.id)) {
                if (post.likes == null) {
                    post.likes = new LinkedHashMap<>();
                }
                if (liked) {
                    LinkedHashMap<String, Object> likeSite = new LinkedHashMap<>();
                    site userSite = RebelUserInfo.getSite(RebelUserInfo.getUserSiteId());
                    if (userSite != null) {
                        likeSite.put("title", userSite.getTitle());
                    }
                    post.likes.put(userSiteId, likeSite);
                } else {
                    post.likes.remove(userSiteId);
                }
            }
        }
    }

    @Override
    public void onSharePost(String headline, String urlToShare, String postImage) {
        SharePostDialogFragment.newInstance(headline, urlToShare, postImage).show(getFragmentManager(), "share");
    }

    /**
     * Asks the server how many items are newer than the first one shown.
     */
    final class RiverCounterState implements Runnable {
        @Override
        public void run() {
            if (isAdded() && mRiverAdapter.getItemCount() > 0) {
                riverApi.getRiverCounter(mSiteId, mRiverAdapter.getItemId(0), new RiverCounterCallback(this, RiverBaseFragment.this));
            }
        }
    }

    /**
     * One RiverViewHolder per item. An item's id is the river item's id, which is numeric.
     */
    public class RiverAdapter extends RecyclerView.Adapter<RiverViewHolder> {

        private List<RiverPost> items = new ArrayList<>();

        @Override
        public RiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.river_item, parent, false);
            return new RiverViewHolder(getActivity(), v);
        }

        @Override
        public void onBindViewHolder(RiverViewHolder holder, int position) {
            holder.setPostServices(postServices);
            holder.setSiteServices(siteServices);
            holder.setOnRiverActionListener(RiverBaseFragment.this);
            holder.setSource(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return Long.parseLong(items.get(position).id);
        }

        /**
         * Keeps the caller's list itself, so a later addItems appends to it; it must be mutable.
         */
        public void setData(List<RiverPost> posts) {
            items = posts;
            notifyDataSetChanged();
        }

        public void addItems(List<RiverPost> posts) {
            items.addAll(posts);
            notifyDataSetChanged();
        }

        public List<RiverPost> getItems() {
            return items;
        }
    }
}
