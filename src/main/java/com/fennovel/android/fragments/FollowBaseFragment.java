/*
 * Shows a list of sites in a RecyclerView. The type argument picks between the sites a given site
 * follows (TYPE_FOLLOWING) and its followers (TYPE_FOLLOWERS). onCreate reads type and siteId and
 * builds the adapter and a SiteServices REST client. onCreateView binds the views, attaches the
 * adapter and calls refreshData if the adapter holds no items yet. Loading runs off the main
 * thread through FollowLoadRunnable. Results come back through loadSiteFollows, which uses
 * FollowsRefreshCallback, through postItemsOnUiThread, which uses FollowDataUiUpdater, and through
 * processItemsInBackground, which uses FollowCacheWriter. Cache keys combine type and siteId, and
 * subclasses add swipe and scroll behaviour through two empty hooks.
 */
package com.fennovel.android.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.site.FollowsResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.adapters.viewholders.FollowEmptyViewHolder;
import com.fennovel.android.fragments.adapters.viewholders.FollowViewHolder;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.OffsetRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the fragment or call it view for Follows or Followers
 * List of followed sites or list of site and user that follows a site.
 */
public class FollowBaseFragment extends RebelFragmentAbstract {
    /**
     * The list shows sites followed by siteId. This is also the default when no type argument is
     * given.
     */
    public static final int TYPE_FOLLOWING = 0;
    /**
     * The list shows the sites and users that follow siteId.
     */
    public static final int TYPE_FOLLOWERS = 1;
    /**
     * Argument keys read in onCreate. An absent key yields 0 for both type and site id.
     */
    protected static final String ARG_TYPE = "type";
    protected static final String ARG_SITE_ID = "site_id";
    /**
     * Prefixes for the cache keys built by buildCacheKey.
     */
    public static final String CACHE_KEY_FOLLOWS = "follows_response_initial";
    public static final String CACHE_KEY_FOLLOWERS = "followers_response_initial";

    /**
     * Created in onCreate, so it outlives view recreation and keeps its items when onCreateView
     * runs again.
     */
    public FollowAdapter followingAdapter;
    public LinearLayoutManager mLayoutManager;

    SiteServices siteServices;
    int type;
    /**
     * Copied from setUserVisibleHint. The offline snackbar and the refresh spinner appear only
     * while it is true.
     */
    boolean visibleToUser;
    int siteId;
    /**
     * Sites used by isSiteFollowed. While this is null, no site counts as followed.
     */
    ArrayList<FollowsResponse.Site> followedSites;
    /**
     * refreshData starts the background load only while this is true.
     */
    public boolean isFirstLoad = true;

    @Bind(R.id.progressBar) public ProgressBar mProgressBar;
    @Bind(R.id.textViewLoading) public TextView mTextviewLoading;
    @Bind(R.id.swipe_to_refresh) public GeneralSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view) public OffsetRecyclerView mRecyclerView;

    /**
     * For example, siteId 42 gives "follows_response_initial_42", whatever type this fragment has.
     */
    static String buildFollowsCacheKey(int siteId) {
        return buildCacheKey(TYPE_FOLLOWING, siteId);
    }

    String getCacheKey() {
        return buildCacheKey(type, siteId);
    }

    /**
     * Site ids of 0 or below issue no request, so a fragment created without a site_id argument
     * never calls the service here.
     */
    void loadSiteFollows(int siteId, List<FollowsResponse.Site> items) {
        if (siteId > 0) {
            siteServices.getSiteFollows(siteId, new FollowsRefreshCallback(this, items));
        }
    }

    void postItemsOnUiThread(List<FollowsResponse.Site> items) {
        // isAdded guards getActivity(), which is null once the fragment is detached. The adapter
        // update is posted to the UI thread because the results arrive on a background thread.
        if (isAdded()) {
            getActivity().runOnUiThread(new FollowDataUiUpdater(this, items));
        }
    }

    void processItemsInBackground(List<FollowsResponse.Site> items) {
        // Each call starts a new plain thread. Nothing here waits for it or limits how many run.
        new Thread(new FollowCacheWriter(this, items)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            siteId = getArguments().getInt(ARG_SITE_ID);
        }

        followingAdapter = new FollowAdapter();
        // A white-label build takes its REST adapter from BootstrapWhitelabelAdapter and other
        // builds from RebelfitAdapter. Both expose the same SiteServices interface.
        siteServices = WhiteLabelHelper.isWhiteLabel() ? BootstrapWhitelabelAdapter.getRestAdapter().create(SiteServices.class) : RebelfitAdapter.getRestAdapter().create(SiteServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(followingAdapter);
        setupSwipeRefresh();
        setupScrollListener();

        // Loading only happens when the adapter is empty, so a recreated view reuses the items it
        // already has.
        if (followingAdapter.getItems().size() == 0) {
            refreshData();
        }

        // The progress bar and loading text are hidden straight away. The swipe layout's indicator
        // is the only loading feedback.
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        view.findViewById(R.id.textViewLoading).setVisibility(View.GONE);

        return view;
    }

    /**
     * Empty hook that subclasses override to configure mSwipeRefreshLayout. It is called after the
     * adapter is attached.
     */
    protected void setupSwipeRefresh() {}
    /**
     * Empty hook that subclasses override to react to list scrolling.
     */
    protected void setupScrollListener() {}

    /**
     * Only TYPE_FOLLOWERS selects the followers prefix, and every other value falls through to the
     * follows prefix. For example, (1, 7) gives "followers_response_initial_7" and (0, 7) gives
     * "follows_response_initial_7".
     */
    static String buildCacheKey(int type, int siteId) {
        if (type == TYPE_FOLLOWERS) {
            return CACHE_KEY_FOLLOWERS + "_" + siteId;
        }
        return CACHE_KEY_FOLLOWS + "_" + siteId;
    }

    public void refreshData() {
        // When offline, a snackbar warns the user if the list is visible. dataRefreshed then
        // clears every loading indicator so none stays spinning.
        if (!MyApp.isConnected()) {
            if(visibleToUser) {
                RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
            dataRefreshed();
        }else {
            // The refresh spinner appears only on the first load and only while the page is
            // visible.
            if (visibleToUser && isFirstLoad) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }

        // Connectivity is checked again here, and a new loader thread starts only while online and
        // on the first load.
        if (MyApp.isConnected() && isFirstLoad) {
            new Thread(new FollowLoadRunnable(this)).start();
        }
    }

    /**
     * Hides all three loading indicators. It reads the bound views, so it must only run while the
     * view is bound.
     */
    protected void dataRefreshed() {
        mProgressBar.setVisibility(View.GONE);
        mTextviewLoading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    /**
     * Returns false until followedSites is set. In Following mode the fragment's own site counts
     * as followed. Otherwise the method scans by siteId, so a site with id 5 is followed if any
     * entry in followedSites has siteId 5.
     */
    public boolean isSiteFollowed(FollowsResponse.Site site) {
        if (followedSites == null) {
            return false;
        }
        if (site.siteId == siteId && type == TYPE_FOLLOWING) {
            return true;
        }

        for (FollowsResponse.Site followedSite : followedSites) {
            if (site.siteId == followedSite.siteId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The page is tracked as "River: Followers" or "River: Following" each time the fragment's
        // menu becomes visible.
        if (menuVisible) {
            String page = "River: ";
            page += (type == TYPE_FOLLOWERS ? "Followers" : "Following");
            RMTracker.getInstance().trackPageView(page);
        }
    }

    @Override
    public String getFragmentTrackerName() {
        // Returns no tracker name. The page view for this screen is recorded in setMenuVisibility.
        return null;
    }

    /**
     * Shows one row per site. With no sites it shows a single placeholder row, which stays hidden
     * until a load has delivered data.
     */
    public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private List<FollowsResponse.Site> sites;
        /**
         * False until setData or addItems runs. It tells apart "not loaded yet", where the
         * placeholder is hidden, from "loaded but empty", where the placeholder is shown.
         */
        private boolean hasData;

        public FollowAdapter(){
            this.hasData = false;
            this.sites = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // View type 0 is a site row and 1 is the empty placeholder, matching getItemViewType.
            if (viewType == 0){
                View v = inflater.inflate(R.layout.following_row,null);
                viewHolder = new FollowViewHolder(getActivity(),FollowBaseFragment.this,v);
            } else {
                View v = inflater.inflate(R.layout.empty_follow, parent, false);
                viewHolder = new FollowEmptyViewHolder(v,getActivity(),type);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if(viewHolder instanceof FollowViewHolder){
                FollowViewHolder holderFollow = (FollowViewHolder)viewHolder;
                // This indexes sites directly. That is valid because FollowViewHolder rows exist
                // only while sites is non-empty.
                FollowsResponse.Site currentItem = sites.get(position);
                holderFollow.setType(type);
                holderFollow.setSiteServices(siteServices);
                holderFollow.setSource(currentItem);
                // Stores the site on the row view under the viewtag_post key, so it can be read
                // back from the view.
                viewHolder.itemView.setTag(R.string.viewtag_post, currentItem);
            }else if (viewHolder instanceof FollowEmptyViewHolder){
                if (hasData) {
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item, the placeholder. For example, 0 sites give a
            // count of 1, and 3 sites give 3.
            return sites.size() > 0 ? sites.size(): 1;
        }

        @Override
        public long getItemId(int position) {
            // The item id is the site's id, and 0 for the placeholder.
            return sites.size() > 0 ? Long.valueOf(sites.get(position).siteId) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return sites.size() > 0 ? 0 : 1;
        }

        public FollowsResponse.Site getItem(int position){
            return sites.get(position);
        }

        public void setData(List<FollowsResponse.Site> items){
            hasData = true;
            // This keeps a reference to the caller's list rather than copying it. Later addItems
            // calls and changes made by the caller affect the same list.
            sites = items;
            this.notifyDataSetChanged();
        }

        public void addItems(List<FollowsResponse.Site> items){
            hasData = true;
            // Appends to the current list, which after setData is the list the caller passed in.
            sites.addAll(items);
            this.notifyDataSetChanged();
        }

        public List<FollowsResponse.Site> getItems(){
            // Returns the live list, not a copy. onCreateView checks its size to decide whether to
            // load.
            return sites;
        }
    }
}
