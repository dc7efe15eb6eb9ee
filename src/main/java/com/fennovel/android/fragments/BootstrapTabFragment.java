/*
 * Shows a paged grid of posts for a site, section, tag or user page, chosen by the type and ids in
 * the fragment arguments. onCreate reads those arguments, picks which REST adapter builds the
 * service and starts the permission and admin checks. onCreateView binds the views, builds the
 * adapter only once and calls refreshData. refreshData loads cached posts on a background thread,
 * then requests 20 posts from the chosen endpoint. Pull-to-refresh sets firstLoad and reaching the
 * bottom sets loadMore before calling refreshData again, while the isRefreshing flag turns away
 * overlapping calls. Tapping a post opens it, and the per-post popup offers edit, stats, move,
 * freeze and delete actions gated by the stored permissions.
 */
package com.fennovel.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.ArticlesViewPager;
import com.fennovel.android.activities.Login;
import com.fennovel.android.activities.PostStatsActivity;
import com.fennovel.android.activities.SearchResultsActivity;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.bootstrap_whitelabel.FreezePostBody;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.api.provider_info.ProviderInfoServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.Constants_variants;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.events.BackgroundColorChanged;
import com.fennovel.android.fragments.adapters.BootstrapAdapter;
import com.fennovel.android.fragments.interfaces.OnDeleteActionListener;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.IntentUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.TabOnScrollListener;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.fennovel.android.views.BootstrapSpanSizeLookup;
import com.fennovel.android.views.OffsetRecyclerView;
import com.fennovel.android.views.PromoBannerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class BootstrapTabFragment extends RebelFragmentAbstract implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, OnDeleteActionListener {

    @Bind(R.id.progressBar)
    public ProgressBar mProgressBar;

    @Bind(R.id.textViewLoading)
    public TextView mTextviewLoading;

    @Bind(R.id.swipe_to_refresh)
    public GeneralSwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.bootstrap_recycler_view)
    public OffsetRecyclerView mRecyclerView;

    @Bind(R.id.promo_banner_front)
    public PromoBannerView mPromoBanner;

    @Nullable
    @Bind(R.id.publisher_ad_view)
    public PublisherAdView mPublisherAdView;

    /**
     * REST service used for every post listing, freeze and delete request. onCreate builds it from
     * the white-label adapter or the default adapter.
     */
    private BootstrapWhitelabelServices.BootstrapWhitelabelService bootstrapService;
    /**
     * Adapter position of the post whose popup is open. onClick sets it from the button's tag, and
     * onMenuItemClick resets it to -1 once a choice is handled.
     */
    private int popupPosition;
    private PopupMenu popupMenu;
    public TabOnScrollListener mScrollListener;
    public RecyclerView.LayoutManager mLayoutManager;
    BootstrapAdapter bootstrapAdapter;
    /**
     * False only for type -296224, which includes the remap done in onCreateView. The value is
     * handed to both the adapter and the span lookup.
     */
    private boolean isNotProfile;
    /**
     * True for a white-label nav-drawer subpage other than the home subpage. It affects the
     * adapter and the span sizes.
     */
    private boolean isSubpageSection;
    /**
     * When false, onViewCreated tracks the page view at once. When true, tracking is left to
     * setMenuVisibility, so only the visible tab counts.
     */
    private boolean hasSiblingTabs;
    private Vibrator vibrator;
    private RMTracker tracker;

    /**
     * Together with loadMore, this gates the network request in refreshData. onCreateView sets it
     * to false after the first refreshData, and pull-to-refresh sets it back to true.
     */
    public boolean firstLoad = true;
    /**
     * Set by ScrollBottomListener before paging. While it is true, further bottom-scroll events
     * start no request, and refreshData computes the offset from the current item count.
     */
    public boolean loadMore = false;
    /**
     * Updated by setUserVisibleHint. It decides whether refreshData shows the offline snackbar and
     * the first-load spinner.
     */
    boolean isUserVisible = true;

    /**
     * Page kind read from the arguments and compared against fixed negative constants throughout.
     * onCreateView may remap it before any other check runs.
     */
    int type;

    /**
     * A negative value makes refreshData send the white-label site id instead.
     */
    int siteId;
    private boolean hasCustomActionBar = false;

    /**
     * onCreate overwrites this with the argument, which defaults to 0, so -1 only holds before
     * onCreate runs.
     */
    int subpageId = -1;

    String subpageUrl;
    private String subpageTitle;

    private boolean isTag = false;
    private boolean isUserSite = false;
    /**
     * While set, refreshData returns at once; refreshData sets it on entry.
     */
    boolean isRefreshing = false;
    /**
     * While false, every connected refreshData outside white-label builds asks for provider info
     * again.
     */
    boolean providerInfoLoaded;
    private boolean frontPageLoaded = false;


    private OnShowPostListener showPostListener;
    private OnMoveAction moveListener;
    private OnPermissionChange permissionChangeListener;
    /**
     * Starts as a default Permissions object, so the popup checks never meet null.
     * applyPermissions replaces it.
     */
    private Settings.Permissions permissions;

    /**
     * Non-null while a move action mode is running. A repeated Move choice then starts nothing
     * new.
     */
    ActionMode actionMode;
    private final ActionMode.Callback actionModeCallback = new BootstrapActionModeCallback(this);
    /**
     * Set when setMenuVisibility finds no page key yet, so onViewCreated retries the page view.
     */
    private boolean pendingPageView = false;
    /**
     * Read when the adapter is built and each time the popup menu is built.
     */
    boolean canShowStats = false;

    /**
     * Argument keys shared by the factories and onCreate. SITE_ID_KEY is also reused as an extra
     * in the edit intents.
     */
    public static final String SITE_NAME_KEY = "sitename";
    public static final String SITE_ID_KEY = "siteid";
    public static final String SITE_TYPE_KEY = "type";
    public static final String SITE_SUBPAGE_URL_KEY = "subpage_url";
    public static final String SITE_SUBPAGE_TITLE_KEY = "subpage_title";
    public static final String SITE_SUBPAGE_ID_KEY = "subpage_id";
    public static final String SITE_IS_TAG = "is_tag";

    /**
     * Delegates with a null title and isTag false.
     */
    public static BootstrapTabFragment newInstance(int type, int siteId, int subPageId, String subpagePath, boolean frontPageLoaded) {
        return BootstrapTabFragment.newInstance(type, siteId, subPageId, subpagePath, null, false, frontPageLoaded);
    }

    /**
     * Stores every value in the argument bundle rather than in fields, so onCreate can read them
     * again after the fragment is recreated. The front-page flag uses a literal key.
     */
    public static BootstrapTabFragment newInstance(int type, int siteId, int subPageId, String subpagePath, String subpageTitle, boolean isTag, boolean frontPageLoaded) {
        BootstrapTabFragment fragment = new BootstrapTabFragment();

        Bundle args = new Bundle();
        args.putInt(SITE_TYPE_KEY, type);
        args.putInt(SITE_ID_KEY, siteId);
        args.putInt(SITE_SUBPAGE_ID_KEY, subPageId);
        args.putString(SITE_SUBPAGE_URL_KEY, subpagePath);
        args.putString(SITE_SUBPAGE_TITLE_KEY, subpageTitle);
        args.putBoolean(SITE_IS_TAG, isTag);
        args.putBoolean("FRONT_PAGE_LOADED", frontPageLoaded);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses type -234254 with no subpage data. onCreate then reads subpage id 0 and a null url and
     * title.
     */
    public static RebelFragmentAbstract newInstance(String siteName, int siteid) {
        BootstrapTabFragment fragment = new BootstrapTabFragment();
        Bundle args = new Bundle();
        args.putString(SITE_NAME_KEY, siteName);
        args.putInt(SITE_ID_KEY, siteid);
        args.putInt(SITE_TYPE_KEY, -234254);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the overload above but without a site id, so onCreate reads siteId as 0.
     */
    public static RebelFragmentAbstract newInstance(String siteName) {
        BootstrapTabFragment fragment = new BootstrapTabFragment();
        Bundle args = new Bundle();
        args.putString(SITE_NAME_KEY, siteName);
        args.putInt(SITE_TYPE_KEY, -234254);
        fragment.setArguments(args);
        return fragment;
    }

    public BootstrapTabFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity must implement OnMoveAction and OnShowPostListener, or attach fails with a
     * message naming the missing interface. OnPermissionChange is optional; when it is absent,
     * applyPermissions skips the notification.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            moveListener = (OnMoveAction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RebelFragmentAbstract.OnMoveAction");
        }

        try {
            showPostListener = (OnShowPostListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnShowPostListener");
        }

        if (activity instanceof OnPermissionChange) {
            permissionChangeListener = (OnPermissionChange) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the banner's click intent so it no longer refers to an Intent built for this
        // activity.
        mPromoBanner.setOnClickIntent(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Shared tracker used for the click and popup analytics events below.
        tracker = RMTracker.getInstance();

        // Site id 3689692 is excluded here, so it uses the default adapter even in white-label
        // builds. Both branches create the same service interface.
        boolean shouldCreateWhitelabelServices = WhiteLabelHelper.isWhiteLabel() && WhiteLabelHelper.getWhiteLabelSiteId() != 3689692;

        if(shouldCreateWhitelabelServices){
            bootstrapService = BootstrapWhitelabelAdapter.getRestAdapter()
                    .create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        }else{
            bootstrapService = RebelfitAdapter.getRestAdapter()
                    .create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        }

        // Every factory sets an argument bundle, and these reads depend on it being present.
        type = getArguments().getInt(SITE_TYPE_KEY);
        siteId = getArguments().getInt(SITE_ID_KEY);
        subpageUrl = getArguments().getString(SITE_SUBPAGE_URL_KEY);
        subpageTitle = getArguments().getString(SITE_SUBPAGE_TITLE_KEY);
        // Defaults to 0 when the key is absent, as with the name-only factories.
        subpageId = getArguments().getInt(SITE_SUBPAGE_ID_KEY, 0);
        isTag = getArguments().getBoolean(SITE_IS_TAG, false);
        frontPageLoaded = getArguments().getBoolean("FRONT_PAGE_LOADED", false);

        // Marks the site as one of the user's own sites. Popup actions are offered only when this
        // is true.
        isUserSite = RebelUserInfo.getUserRebelSitesIds().contains(siteId);

        permissions = new Settings.Permissions();

        // Only logged-in users load permissions. Cached permissions apply at once; otherwise a
        // settings refresh runs with a callback. The admin check starts in both cases.
        if (RebelUserInfo.isUserLogged()) {
            Settings.Permissions cachedPermissions = RebelUserInfo.getCachedPermissions(siteId);

            if (cachedPermissions != null) {
                applyPermissions(cachedPermissions);
            } else {
                BootstrapPermissionsCallback settingsCallback = new BootstrapPermissionsCallback(this);

                RebelUserInfo.refreshSettings(getActivity(), settingsCallback);
            }

            RebelUserInfo.isUserAdmin(getActivity(), new BootstrapFlagCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // In white-label builds type -234254 is shown as -296224. This remap must happen before
        // isNotProfile and every later type check.
        if (WhiteLabelHelper.isWhiteLabel() && type == -234254)
            type = -296224;

        View rootView = inflater.inflate(R.layout.staggered_listview, container, false);

        // The views must be bound before setupSwipeRefresh and the loading-view calls below use
        // them.
        ButterKnife.bind(this, rootView);

        isNotProfile = type != -296224;

        isSubpageSection = WhiteLabelHelper.isWhiteLabel() && WhiteLabelHelper.hasSubpagesInNavDrawer() &&
                subpageUrl != null && !subpageUrl.equals(WhiteLabelHelper.getWhiteLabelHomeSubpage());
        // Type -9243556 outside white-label builds always counts as having sibling tabs.
        hasSiblingTabs = type == -9243556 && !WhiteLabelHelper.isWhiteLabel();

        // For type -234254 the activity's pager decides: more than one page counts as sibling
        // tabs. The activity layout must contain R.id.pager with an adapter set.
        if (type == -234254 && !hasSiblingTabs) {
            ViewPager viewPager = ((ViewPager) ButterKnife.findById(getActivity(), R.id.pager));
            hasSiblingTabs = viewPager.getAdapter().getCount() > 1;
        }

        setupSwipeRefresh();
        // The adapter field lives as long as the fragment instance, so only the first onCreateView
        // builds it and loads data. Later view recreations just hide the loading views and reuse
        // the loaded posts.
        if(bootstrapAdapter != null){
            mProgressBar.setVisibility(View.GONE);
            mTextviewLoading.setVisibility(View.GONE);
        }else{
            bootstrapAdapter =
                    new BootstrapAdapter(getActivity(), this, isNotProfile, isSubpageSection, hasSiblingTabs, isUserSite, canShowStats);
            refreshData();
            // Cleared only after refreshData, so that first call still sees firstLoad as true and
            // sends the network request.
            firstLoad = false;
        }

        // The layout manager is rebuilt for every new view, and the adapter is attached after it.
        setupLayoutManager();

        mRecyclerView.setAdapter(bootstrapAdapter);

        // Action bar styling depends on the type. Types other than the three listed get a blank
        // title and the app icon. With section tabs the home icon is used. Type -194734 is styled
        // as a section or as home. White-label type -9243556 gets a custom centred title.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (type != -194734
                    && type != -234254
                    && type != -9243556) {
                actionBar.setTitle("");
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setIcon(R.drawable.ab_icon);
            } else if (WhiteLabelHelper.hasSectionsTabs()) {
                actionBar.setIcon(R.drawable.ic_home);
            } else if (type == -194734) {
                // A non-home subpage is styled as a section. Anything else falls to the home
                // styling in the else branch.
                if (WhiteLabelHelper.hasSubpagesInNavDrawer()
                        && subpageUrl != null && !subpageUrl.equals(WhiteLabelHelper.getWhiteLabelHomeSubpage())) {
                    if (!WhiteLabelHelper.hasSectionsTabs()) {
                        actionBar.setTitle(Utils.capitalize(subpageTitle));
                    }
                    // When section colours are configured, the status bar takes the section's dark
                    // colour on Lollipop and later. Otherwise the drawer background colour is
                    // broadcast on the EventBus.
                    if (! Constants_variants.sectionColors.isEmpty()) {
                        actionBar.setIcon(R.color.transparent);

                        if (Utils.hasLollipop()) {
                            getActivity().getWindow().setStatusBarColor(getResources().getColor(Constants_variants.getPrimaryDarkColor(subpageTitle)));
                        }
                    } else {
                        if (!isTag) {
                            actionBar.setIcon(R.drawable.ic_launcher);
                        } else {
                            actionBar.setIcon(R.color.transparent);
                        }
                        EventBus.getDefault().post(new BackgroundColorChanged(getResources().getColor(R.color.drawer_background), false));
                    }
                    actionBar.setDisplayShowTitleEnabled(false); //workaround to change the title
                    actionBar.setDisplayShowTitleEnabled(true);
                } else {
                    actionBar.setTitle("");
                    actionBar.setIcon(R.drawable.ab_icon);
                    actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_primary)));

                    if (Utils.hasLollipop()) {
                        getActivity().getWindow().setStatusBarColor(getResources().getColor(Constants_variants.getPrimaryDarkColor(subpageTitle)));
                    }

                    EventBus.getDefault().post(new BackgroundColorChanged(getResources().getColor(R.color.drawer_background), false));
                }
            } else if (WhiteLabelHelper.isWhiteLabel()
                    && type == -9243556) {
                // Recorded so onDestroyView knows to remove the custom view and restore the colour
                // and icon.
                hasCustomActionBar = true;
                int color = Color.parseColor("#0095AE") ;
                ColorDrawable drawable = new ColorDrawable(color);
                actionBar.setBackgroundDrawable(drawable);
                actionBar.setIcon(R.drawable.ic_home_small);
                actionBar.setDisplayShowCustomEnabled(true);
                // The inflated layout's root must itself be a TextView, because it is cast and
                // used directly as the title.
                View v = getActivity().getLayoutInflater().inflate(R.layout.actionbar_centered, null);
                TextView textviewTitle = ((TextView) v);
                textviewTitle.setText(getString(R.string.community).toUpperCase());
                actionBar.setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }

        setupScrollListener();

        // A column count of one picks the single-column background; any other count picks the
        // cards background.
        int listBackground = getResources().getInteger(R.integer.post_list_cells_per_row) == 1 ?
                R.color.single_column_listview_background : R.color.cards_listview_background;
        mSwipeRefreshLayout.setBackgroundColor(getResources().getColor(listBackground));

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is added only when a boolean resource enables it.
        if (getResources().getBoolean(R.bool.action_bar_search_enabled)) {
            addSearchItem(getActivity(), menu, inflater, SearchResultsActivity.class);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Adds the search item, whose field starts the search of the given results activity. */
    static void addSearchItem(Activity activity, Menu menu, MenuInflater inflater, Class<? extends Activity> results) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.search, menu);
        // The R.menu.search menu must contain an item R.id.search whose action view is a support
        // SearchView. The search results go to the given activity class.
        SearchManager searchManager =
                (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The maximum width lets the expanded search field fill the action bar instead of stopping
        // at the default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(activity, results)));
    }

    private void setupLayoutManager() {
        // The column count comes from a resource that can differ by configuration, which is why
        // onConfigurationChanged calls this method again.
        int columnCount = getResources().getInteger(R.integer.post_list_cells_per_row);
        mLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        // BootstrapSpanSizeLookup decides how many columns each item spans, based on the page kind
        // and whether this is a section.
        GridLayoutManager.SpanSizeLookup spanSizeLookup =
                new BootstrapSpanSizeLookup(isNotProfile, isSubpageSection);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(spanSizeLookup);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only for types -194734 and -9243556, and only when the banner is enabled. The
        // target activity is loaded by name from a string resource, so a bad name only logs and
        // leaves the banner closed.
        if ((type == -194734
                || type == -9243556)
                && getResources().getBoolean(R.bool.promo_banner_enabled)) {
            // Try to show promo-banner if any
            try {
                Class<?> clazz =
                        Class.forName(getResources().getString(R.string.promo_banner_intent_class));
                final Intent intent = new Intent(getActivity(), clazz);
                intent.putExtra("PROMO_BANNER_CLICK_INTENT", true);
                intent.putExtra("FEATURE_KEY", getResources().getString(R.string.promo_banner_feature));

                mPromoBanner.setOnClickIntent(intent);
                mPromoBanner.open();
            } catch (ClassNotFoundException exception) {
                Utils.printOrSendLog("Promo banner setup failed: "
                        + "wrong promo_banner_intent_class resource value");
                Utils.printOrSendException(exception);
            }
        }
        // The ad view is optional in the layout. An empty ad unit id leaves its visibility
        // unchanged and sends no request.
        if (mPublisherAdView != null && !Utils.isEmpty(getString(R.string.banner_ad_unit_id))) {
            mPublisherAdView.setVisibility(View.VISIBLE);
            final PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
            // The targeting label is "section" for a non-home nav-drawer subpage shown as type
            // -194734, and "home" in every other case.
            Constants_variants.customizeAdRequest(publisherAdRequestBuilder,
                    type == -194734
                            && WhiteLabelHelper.hasSubpagesInNavDrawer()
                            && subpageUrl != null && !subpageUrl.equals(WhiteLabelHelper.getWhiteLabelHomeSubpage()) ? "section" : "home");

            mPublisherAdView.loadAd(publisherAdRequestBuilder.build());
        }

        // Without sibling tabs the page view is tracked here, once per view. With tabs it is
        // tracked here only when setMenuVisibility deferred it, which happens if that call ran
        // while type was still 0 and getSiteTypeKey returned null.
        if (pendingPageView || !hasSiblingTabs) {
            pendingPageView = false;

            String key = getSiteTypeKey();
            if (key != null) {
                RMTracker.getInstance().trackPageView(key);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mRecyclerView != null) {
            // Keeps the reading position across a column-count change. For example, if item 12 is
            // first visible before rotation, the new grid scrolls to item 12. With no grid yet, it
            // scrolls to 0.
            int firstVisibleItem = 0;
            if (mLayoutManager != null && mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItem = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            }
            setupLayoutManager();
            mLayoutManager.scrollToPosition(firstVisibleItem);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the action bar changes onCreateView made, either for the custom white-label bar
        // or for a subpage title. Unlike onCreateView, this code expects the action bar to exist.
        if (WhiteLabelHelper.isWhiteLabel() && hasCustomActionBar) {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.fennovel_black_normal)));
            actionBar.setIcon(R.drawable.ab_icon);
        } else if (WhiteLabelHelper.hasSubpagesInNavDrawer() && subpageUrl != null) {
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setIcon(R.drawable.ab_icon);
        }
    }

    protected void setupSwipeRefresh(){
        // The listeners hold the fragment through a weak reference. ChildScrollUpListener decides
        // whether pull-to-refresh may start.
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        mSwipeRefreshLayout.setOnChildScrollUpListener(new ChildScrollUpListener(this));
    }

    protected void setupScrollListener(){
        // Assigned to the public field so it stays reachable from outside the fragment as well.
        mScrollListener = new ScrollBottomListener(this);
        mRecyclerView.setOnScrollListener(mScrollListener);
    }

    public void refreshData(){

        // Guard against re-entry: while isRefreshing is set, further calls do nothing.
        if(isRefreshing){
            return;
        }else{
            isRefreshing = true;
        }

        // When offline, a snackbar appears only if the tab is visible, and the loading views are
        // hidden. The cache load below still runs, while the provider and posts requests are
        // skipped by their own connectivity checks.
        if(!MyApp.isConnected()){
            if (isUserVisible) {
                RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
            dataRefreshed();
        }else{
            // The spinner shows only for a visible tab on a first or pull-to-refresh load, not
            // while paging.
            if(isUserVisible && firstLoad){
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
        //Make a call to retrieve provider info.
        if(!WhiteLabelHelper.isWhiteLabel() && !providerInfoLoaded && MyApp.isConnected()){
            // Skipped in white-label builds. The request is sent again on each refresh until
            // providerInfoLoaded is set.
            ProviderInfoServices.ProviderInfoService providerInfoService = FennoVelRequestUtils.getRestAdapter()
                    .create(ProviderInfoServices.ProviderInfoService.class);
            BootstrapProviderInfoCallback providerInfoCallback = new BootstrapProviderInfoCallback(this);
            providerInfoService.getInfo(siteId, providerInfoCallback);

        }

        // An empty adapter is filled from the cache on a new thread, so stored posts can appear
        // before the network answers.
        if(bootstrapAdapter.getItemCount() <=0){
            LoadCachedListRunnable loadCachedListRunnable = new LoadCachedListRunnable(this);
            new Thread(loadCachedListRunnable).start();

        }

        //Preventing to call startup posts request more than Once.
        if(MyApp.isConnected() && (firstLoad || loadMore)){
            // A negative site id stands for the white-label site. This local shadows the field
            // only for these requests; for example, -1 becomes getWhiteLabelSiteId().
            int siteId = this.siteId < 0 ? WhiteLabelHelper.getWhiteLabelSiteId() : this.siteId;

            int postsLastOffset = 0;
            Long lastId = null;
            // When paging, the offset is the item count: with 20 posts loaded the next request
            // asks from offset 20. The id of item 0 goes along as lastId.
            if(loadMore && bootstrapAdapter.getItemCount() > 0){
                postsLastOffset = bootstrapAdapter.getItemCount();
                RebelBlocObject rebelBlocObject = bootstrapAdapter.getItem(0);
                if (rebelBlocObject != null) {
                    lastId = postsLastOffset > 0 ? Long.valueOf(rebelBlocObject.getId()) : null;
                }
            }

            // A boolean resource picks between two APIs. The first routes the white-label site to
            // tag, front-page or section requests according to isTag and subpageUrl, and other
            // sites to tag or author posts. The second also passes lastId and gives the offset to
            // its callback. Every request asks for 20 posts.
            if (getResources().getBoolean(R.bool.use_roar_posts_api)){
                //ROAR SERVICE USAGE
                BootstrapPostsCallback postsCallback = new BootstrapPostsCallback(this);
                if (siteId == WhiteLabelHelper.getWhiteLabelSiteId()) {
                    if (isTag) {
                        // For the white-label site the tag request passes an empty string where
                        // other sites pass the site id.
                        bootstrapService.getTagPosts("", postsLastOffset, 20, subpageUrl, postsCallback);
                    } else {
                        if (Utils.isEmpty(subpageUrl)) {
                            // The front page is requested when subpageUrl is null or empty, and
                            // that value is still passed along.
                            bootstrapService.getFrontpage(postsLastOffset, 20, subpageUrl, postsCallback);
                        } else {
                            bootstrapService.getSection(postsLastOffset, 20, subpageUrl, postsCallback);
                        }
                    }
                } else {
                    if (isTag) {
                        bootstrapService.getTagPosts(siteId, postsLastOffset, 20, subpageUrl, postsCallback);
                    } else {
                        bootstrapService.getAuthorPosts(siteId, postsLastOffset, 20, postsCallback);
                    }
                }

            }else{
                BootstrapSubpagesCallback postsCallback = new BootstrapSubpagesCallback(this, postsLastOffset);
                if (!isTag){
                    bootstrapService.getSitePosts(postsLastOffset, 20, lastId, siteId, subpageUrl, postsCallback);
                } else{
                    bootstrapService.getTagPosts(postsLastOffset, 20, lastId, siteId, subpageUrl, postsCallback);
                }
            }
        }
    }

    /**
     * Hides both loading views and stops the swipe spinner. It leaves isRefreshing, firstLoad and
     * loadMore unchanged.
     */
    protected void dataRefreshed(){
        mProgressBar.setVisibility(View.GONE);
        mTextviewLoading.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    void cacheResponse(GetBootstrapResponse response) {
        // The response is cached on a new thread, away from the calling thread.
        CacheBootstrapRunnable cacheResponseRunnable = new CacheBootstrapRunnable(this, response);
        new Thread(cacheResponseRunnable).start();
    }

    void onProviderInfoLoaded(GetProviderInfoResponse response) {
        // A response can arrive after the fragment has been removed. isAdded protects the
        // getActivity call, and the action bar update is posted to the UI thread.
        if (isAdded()) {
            BootstrapActionBarUpdater providerInfoRunnable = new BootstrapActionBarUpdater(this, response);
            getActivity().runOnUiThread(providerInfoRunnable);
        }
    }

    void onPostsLoaded(List posts) {
        // As above: the posts are applied on the UI thread, and only while the fragment is
        // attached.
        if (isAdded()) {
            SetListDataRunnable postsLoadedRunnable = new SetListDataRunnable(this, posts);
            getActivity().runOnUiThread(postsLoadedRunnable);
        }
    }

    // Key under which the posts of this tab are cached.
    String getCacheKey() {
        String key;
        // Each type has its own prefix, followed by the site id. For example, type -9243556 with
        // site 12 and subpage 5 gives the prefix plus "12-5". Type -194734 with subpage 5 gives
        // the prefix plus "125", and with subpage 0 the prefix plus "12".
        switch (type) {
            case -9243556:
                key = "bootstrap_subpage_response_v2" + Integer.toString(siteId) + "-" + Integer.toString(subpageId);
                break;
            case -296224:
                key = "bootstrap_my_page_response_v2" + Integer.toString(siteId);
                break;
            case -234254:
                key = "bootstrap_rebelsite_response_v2" + Integer.toString(siteId);
                break;
            case -194734:
                String suffix = subpageId > 0 ? Integer.toString(subpageId) : "";
                key = "bootstrap_home_response_v2" + Integer.toString(siteId) + suffix;
                break;
            default:
                key = "";
                break;
        }
        return key;
    }

    final void applyPermissions(Settings.Permissions permissions) {
        // Null is ignored, so the previous permissions stay in force.
        if (permissions == null) {
            return;
        }

        this.permissions = permissions;

        // The host is told only while the fragment is attached and only when the host implements
        // OnPermissionChange. The six flags are passed in this fixed order.
        if (isAdded() && permissionChangeListener != null) {
            permissionChangeListener.OnPermissionChanged(this.permissions.createDraft,
                    this.permissions.publishPost, this.permissions.deleteDraft,
                    this.permissions.reorderFrontPage, this.permissions.manageFeeds,
                    this.permissions.editPostComments);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for refreshData, which uses it to decide on the offline snackbar and the
        // first-load spinner.
        this.isUserVisible = isVisibleToUser;
    }

    /**
     * Post controls send here.
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.popupButton:

                // The button's tag holds the adapter position as text. That position is kept in
                // popupPosition for onMenuItemClick.
                popupPosition = Integer.parseInt(v.getTag().toString());
                RebelBlocObject rebelBlocObject = bootstrapAdapter.getItem(popupPosition);

                popupMenu = new PopupMenu(getActivity(), v);

                // Set icons for popup menu options
                try {
                    // Finds the popup's private mPopup helper by reflection and calls its
                    // setForceShowIcon(true). Any failure is only logged, and the menu is still
                    // shown.
                    for (Field field : popupMenu.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            String menuName = menuPopupHelper.getClass().getName();
                            Class<?> classPopupHelper = Class.forName(menuName);
                            Method methodSetForceIcons =
                                    classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            methodSetForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    Utils.printOrSendLog(e.getMessage());
                }

                rebelBlocObject.getProvider_id();

                // Actions are added only on the user's own site, each gated by a permission or by
                // canShowStats. Each item uses the same string resource as its id and its title,
                // and onMenuItemClick matches on the title text.
                if (isUserSite) {
                    if (permissions.editPost) {
                        popupMenu.getMenu().add(Menu.NONE, R.string.edit, Menu.NONE, R.string.edit).setIcon(R.drawable.btn_popup_edit);
                    }

                    if (canShowStats) {
                        popupMenu.getMenu().add(Menu.NONE, R.string.post_stats, Menu.NONE, R.string.post_stats)
                                .setIcon(R.drawable.btn_popup_stats);
                    }

                    if (permissions.reorderFrontPage) {
                        popupMenu.getMenu().add(Menu.NONE, R.string.move, Menu.NONE, R.string.move).setIcon(R.drawable.btn_popup_move);
                    }

                    if(permissions.editPost) {
                        // Freezing is gated by the edit permission. The label reflects the current
                        // state, so choosing it switches the state.
                        if (rebelBlocObject.isFrozen()){
                            popupMenu.getMenu().add(Menu.NONE, R.string.frozen, Menu.NONE, R.string.frozen).setIcon(R.drawable.btn_popup_frozen);
                        }else{
                            popupMenu.getMenu().add(Menu.NONE, R.string.freeze, Menu.NONE, R.string.freeze).setIcon(R.drawable.btn_popup_freeze);
                        }
                    }

                    if (permissions.deletePost) {
                        popupMenu.getMenu().add(Menu.NONE, R.string.trash, Menu.NONE, R.string.trash).setIcon(R.drawable.btn_popup_trash);
                    }

                }

                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;

            // The view's tag holds a BigInteger user id, and only positive ids open the profile.
            // It opens in the app found by IntentUtils.findTwitterClient, or else through a plain
            // VIEW intent.
            case R.id.twitterSource:
                tracker.sendEvent("click_on_post", "Click", "Author", null);
                BigInteger userId = (BigInteger) v.getTag(R.string.viewtag_user_id);
                if ((userId).compareTo(BigInteger.ZERO) > 0) {
                    Intent i = IntentUtils.findTwitterClient(getActivity());

                    if (i == null) {
                        i = new Intent(Intent.ACTION_VIEW);
                    }
                    i.setData(Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", userId)));
                    startActivity(i);
                }
                break;

            default:
                // Any other clicked view that carries a post tag opens that post. lastIndexOf
                // finds the post's position in the adapter list by equality.
                final RebelBlocObject rebelBlocObj = (RebelBlocObject) v.getTag(R.string.viewtag_post);
                if (rebelBlocObj != null) {
                    tracker.sendEvent("click_on_post", "Click out", "Published By", null);

                    final ArrayList<RebelBlocObject> rebelBlocObjectArrayList = (ArrayList<RebelBlocObject>) bootstrapAdapter.getItems();

                    int i = rebelBlocObjectArrayList.lastIndexOf(rebelBlocObj);

                    if (WhiteLabelHelper.isWhiteLabel()) {
                        // The link is the post URL unless the post is set for direct links out, in
                        // which case its source URL is used. White-label builds open the post
                        // in-app only when that link is non-empty.
                        String articleLink =
                                !rebelBlocObj.getDirectLinksOut() ? rebelBlocObj.getPost_url() : rebelBlocObj.getUrl();
                        if (!Utils.isEmpty(articleLink)) {
                            showPostListener.onShowPost(i, rebelBlocObjectArrayList, true, hasCustomActionBar, null,
                                    null);
                        }
                    } else {
                        final Activity activity = getActivity();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // Outside white-label builds, a preference that defaults to true chooses
                        // between link handling and the ArticlesViewPager swipe view.
                        boolean rmDefaultViewer =
                                prefs.getBoolean(getResources().getString(R.string.rm_default_viewer), true);
                        if (rmDefaultViewer) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);

                            String url = !rebelBlocObj.getDirectLinksOut()
                                    ? rebelBlocObj.getPost_url() : rebelBlocObj.getUrl();

                            if (Utils.isEmpty(url)) {
                                // An empty URL ends the click here, because this break leaves the
                                // switch.
                                break;
                            }

                            // Matching fennovel.com URLs open in-app. Others go to an external
                            // VIEW intent with a referrer built from basehost and the site name.
                            String directRmArticleUrl
                                    = "^(https?)://(www.|.*.beta.)?rebelmouse.com/.+";

                            if (url.matches(directRmArticleUrl)) {
                                showPostListener.onShowPost(i, rebelBlocObjectArrayList, true,
                                        hasCustomActionBar, null, null);
                            } else {
                                // With site name "news" the referrer becomes basehost + "/news".
                                // Without a site name it is basehost alone.
                                String sibling = "";
                                String section = rebelBlocObj.getSiteName();
                                if (section != null) {
                                    sibling = "/" + section;
                                }

                                String referer = Constants.basehost + sibling;

                                intent.putExtra(Intent.EXTRA_REFERRER, referer);
                                intent.putExtra(Intent.EXTRA_ORIGINATING_URI, referer);

                                intent.setData(Uri.parse(url));

                                startActivity(intent);
                            }
                        } else {
                            // The swipe view receives the whole loaded list and the index of the
                            // tapped post.
                            Intent intent = new Intent(activity, ArticlesViewPager.class);
                            intent.putParcelableArrayListExtra("rebelblocs", rebelBlocObjectArrayList);
                            intent.putExtra("position", i);
                            startActivity(intent);

                        }
                    }
                }

                break;
        }


    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Dispatch goes by the title text, so a menu item is recognised only if its title equals
        // one of these string resources. popupPosition must still hold the position set in
        // onClick.
        popupMenu.dismiss();

        RebelBlocObject rebelBloc = bootstrapAdapter.getItem(popupPosition);
        String title = item.getTitle().toString();

        if (getString(R.string.re_post).equals(title)) {

            // A user who is not logged in is sent to Login instead. isDraft is true only for type
            // -392834.
            if (RebelUserInfo.isUserLogged()) {

                Intent intent = new Intent(getActivity(), EditPostActivity.class);
                intent.putExtra(SITE_ID_KEY, siteId);
                intent.putExtra("isDraft", type == -392834);
                intent.putExtra("subpageid", subpageId);
                intent.putExtra("isRepost", true);
                intent.putExtra("rebelbloc", (Parcelable) rebelBloc);
                startActivity(intent);

            } else {
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);
            }

            tracker.sendEvent("popup_actions", "Click", "Repost", null);

        } else if (getString(R.string.edit).equals(title)) {

            Intent intent = new Intent(getActivity(), EditPostActivity.class);
            intent.putExtra(SITE_ID_KEY, siteId);
            intent.putExtra("rebelbloc", (Parcelable) rebelBloc);
            // Whether the editor shows comments follows the editPostComments permission.
            intent.putExtra("show_comments",
                    permissions.editPostComments);
            startActivity(intent);

            tracker.sendEvent("popup_actions", "Click", "Edit", null);

        } else if (getString(R.string.move).equals(title)) {
            int lastPosition = popupPosition;

            // A move starts only when no action mode is running. It vibrates briefly, ignoring a
            // missing vibrator service. It then hands the host the position, subpage, site and the
            // list, and starts the action mode with actionModeCallback.
            if (actionMode == null) {
                //Vibrate button
                try {
                    if (vibrator == null) {
                        vibrator = (Vibrator) getActivity().getSystemService(
                                Context.VIBRATOR_SERVICE);
                    }
                    vibrator.vibrate(100);
                } catch (NullPointerException e) {
                }
                moveListener.OnMoveActivated(lastPosition, subpageId, siteId, (ArrayList<RebelBlocObject>)bootstrapAdapter.getItems());
                actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
            }

            tracker.sendEvent("popup_actions", "Click", "Move", null);

        } else if (getString(R.string.frozen).equals(title)){
            // The "Frozen" item means the post is frozen now, so choosing it unfreezes the post
            // (false). "Freeze" freezes it (true).
            setPostFrozen(false, popupPosition);
            tracker.sendEvent("popup_actions", "Click", "Frozen", null);
        }else if (getString(R.string.freeze).equals(title)) {
            setPostFrozen(true, popupPosition);
            tracker.sendEvent("popup_actions", "Click", "Freeze", null);
        } else if (getString(R.string.trash).equals(title)) {
            // Deletion waits for confirmation. The dialog receives the position and this fragment
            // as its delete listener.
            DeletePostDialog dialog = new DeletePostDialog(popupPosition, this);
            dialog.show(getFragmentManager(), "");

            tracker.sendEvent("popup_actions", "Click", "Remove", null);
        } else if(getString(R.string.post_stats).equals(title)) {
            Intent intent = new Intent(getActivity(), PostStatsActivity.class);
            intent.putExtra("ARG_POST", (Parcelable) rebelBloc);
            getActivity().startActivity(intent);
            tracker.sendEvent("popup_actions", "Click", "Stats", null);
        }

        // Cleared after every choice, so each popup works from the position recorded for it.
        popupPosition = -1;

        return false;
    }

    @Override
    public void onDeletePost(int position) {
        if (MyApp.isConnected()) {
            // The post is read before removal, because removing it shifts every later item down by
            // one position.
            RebelBlocObject rebelBloc = bootstrapAdapter.getItem(position);
            List<RebelBlocObject> rebelBlocObjectArrayList = bootstrapAdapter.getItems();

            // The item is removed from the list before the server call is made. The removed post
            // and its old position go to DeletePostCallback.
            rebelBlocObjectArrayList.remove(position);
            bootstrapAdapter.setData(rebelBlocObjectArrayList);

            DeletePostCallback deleteCallback =
                    new DeletePostCallback(this, position, rebelBloc);
            bootstrapService.removePost( siteId,rebelBloc.getId(), deleteCallback);
        } else {
            RMStyle.RMSnackBar(getActivity().findViewById(android.R.id.content), R.string.connection_problem, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }

    private void setPostFrozen(boolean isFrozen, int position){
        // The body carries both the new state and the adapter position, and the callback receives
        // the same two values.
        FreezePostBody freezePostBody = new FreezePostBody(isFrozen, position);
        FreezePostCallback freezePostCallback = new FreezePostCallback(this, isFrozen, position);
        bootstrapService.freezePost(siteId, bootstrapAdapter.getItem(position).getId(), freezePostBody, freezePostCallback);
    }

    public String getSiteTypeKey() {
        // Builds the analytics page name from the type. For example, type -9243556 with site 42
        // and subpage "sports" gives "Site: 42 Section: sports", and an empty subpage gives "Site:
        // 42". Other types, and -296224 in white-label builds, give null, which callers treat as
        // nothing to track.
        String key;
        if (type == -234254) {
            key = "Site: " + siteId;
        } else if (type == -9243556) {
            final String suffix = Utils.isEmpty(subpageUrl) ? "" : " Section: " + subpageUrl;
            key = "Site: " + siteId + suffix;
        } else if (type == -392834) {
            key = "Draft";
        } else if (type == -2234) {
            key = "Incoming rebels";
        } else if (type == -194734) {
            boolean flag = WhiteLabelHelper.hasSubpagesInNavDrawer() && subpageUrl != null
                    && !subpageUrl.equals(WhiteLabelHelper.getWhiteLabelHomeSubpage());
            key = flag ? "Tag: " + subpageUrl : "Frontpage";
        } else if (type == -296224
                && !WhiteLabelHelper.isWhiteLabel()) {
            key = "Profile";
        } else {
            key = null;
        }

        return key;
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming visible tracks a page view. A null key sets pendingPageView so onViewCreated
        // can retry.
        if (menuVisible) {
            String key = getSiteTypeKey();
            if (key == null) {
                pendingPageView = true;
            } else {
                RMTracker.getInstance().trackPageView(key);
            }
        }
    }

    /**
     * Pull-to-refresh handler. Setting firstLoad lets refreshData send a network request, starting
     * at offset 0 unless loadMore is also set. It does nothing once the fragment has been
     * collected.
     */
    private final static class RefreshListener
            implements SwipeRefreshLayout.OnRefreshListener {

        WeakReference<BootstrapTabFragment> fragmentRef;

        public RefreshListener (BootstrapTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onRefresh() {
            BootstrapTabFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.mSwipeRefreshLayout.setRefreshing(true);
                fragment.firstLoad = true;
                fragment.refreshData();
            }
        }
    }

    /**
     * Handles reaching the bottom of the list. Only the first bottom event starts a page request;
     * later ones are ignored while loadMore is still true.
     */
    private final static class ScrollBottomListener
            extends TabOnScrollListener {

        WeakReference<BootstrapTabFragment> fragmentRef;

        public ScrollBottomListener (BootstrapTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onScrolledBottom() {
            BootstrapTabFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (!fragment.loadMore) {
                    fragment.loadMore = true;
                    fragment.refreshData();
                }
            }
        }
    }

    /**
     * The swipe layout consults this listener before letting a pull start a refresh.
     */
    private final static class ChildScrollUpListener
            implements GeneralSwipeRefreshLayout.OnChildScrollUpListener {

        WeakReference<BootstrapTabFragment> fragmentRef;

        public ChildScrollUpListener (BootstrapTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final boolean canChildScrollUp() {
            BootstrapTabFragment fragment = fragmentRef.get();
            // True blocks pull-to-refresh. That includes a first row partly above the top edge;
            // an empty list, where getChildAt(0) is null, allows it.
            return fragment.mRecyclerView.getScrollY() > 0
                    || (fragment.mRecyclerView.getChildAt(0) != null
                    && fragment.mRecyclerView.getChildAt(0).getTop() < 0);
        }
    }

    /**
     * Confirmation dialog for deleting a post. Delete uses DeletePostDialogClickListener and
     * Cancel a listener that does nothing. The position and the listener arrive through the
     * constructor, not through arguments.
     */
    @SuppressLint("ValidFragment")
    static final class DeletePostDialog
            extends BaseDialogFragment {

        final int position;
        OnDeleteActionListener listener;

        public DeletePostDialog(int position, OnDeleteActionListener listener) {
            super();
            this.position = position;
            this.listener = listener;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
            // getDialog is already available here, because DialogFragment builds the dialog in
            // onCreateDialog before onCreateView runs. Tapping outside the dialog cancels it.
            getDialog().setCanceledOnTouchOutside(true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @NonNull
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Add the buttons
            builder.setMessage("Delete post?")
                    .setPositiveButton(getResources().getString(R.string.delete), new DeletePostDialogClickListener(this))
                    .setNegativeButton("Cancel", new NoOpDialogClickListener(this));

            // Create the AlertDialog object and return it
            return builder.create();

        }
    }

}
