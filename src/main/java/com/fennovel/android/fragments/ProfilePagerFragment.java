/*
 * Shows a site's profile: a header with logo, blurred background, title, about text, social icons
 * and a follow button above a ViewPager of tab fragments, or a single post list when tabs are
 * turned off. Site info from the network call goes to showProviderInfo, which fills the header and
 * then measures it through a one-shot layout listener. The measured height is pushed to every tab
 * and to one shared scroll listener. As a tab list scrolls, that listener slides the header up,
 * stops it with the page indicator band still exposed, fades in the tab background and swaps the
 * action bar title. Pull-to-refresh and bottom-of-list events are forwarded to the current page,
 * and the page reports completion back through onRefreshFinished.
 */
package com.fennovel.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.api.provider_info.ProviderInfoServices;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.FollowSiteResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.interfaces.TabRefreshListener;
import com.fennovel.android.fragments.profile.FollowTabFragment;
import com.fennovel.android.fragments.profile.PostListTabFragment;
import com.fennovel.android.fragments.profile.RiverTabFragment;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.TabOnScrollListener;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.OffsetRecyclerView;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This fragment contains all user profile tabs.
 */
public class ProfilePagerFragment extends RebelFragmentAbstract implements RiverPagerFragment.OnRiverTabSelectedListener, TabRefreshListener {

    /**
     * The header's Y translation is the shared scroll state: the refresh gate, the tab alpha and
     * onDestroyView all read it.
     */
    @Bind(R.id.header_layout)
    RelativeLayout mSlidingHeader;
    /**
     * Optional view: layouts without it leave this null, so every use is null-checked first.
     */
    @Nullable
    @Bind(R.id.background_image)
    SimpleDraweeView mBackgroundImage;
    @Bind(R.id.avatar_image)
    SimpleDraweeView mAvatarImageView;
    @Bind(R.id.author_title)
    TextView mTitleTextView;
    @Bind(R.id.author_about)
    TextView mAboutTextView;
    /**
     * Optional like the background image; updateFollowButton dereferences it, so each caller
     * checks for null before calling.
     */
    @Nullable
    @Bind(R.id.follow_button)
    Button mFollowButton;

    /**
     * The social icons carry the site's link object as their tag for socialClickListener; each
     * icon is hidden when the site lacks that feed.
     */
    @Bind(R.id.fb_icon)
    ImageView mFacebookImageView;
    @Bind(R.id.tw_icon)
    ImageView mTwitterImageView;
    @Bind(R.id.gp_icon)
    ImageView mGPlusImageView;

    @Bind(R.id.swipe_to_refresh)
    GeneralSwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.profile_tabs)
    TabLayout mTabs;
    @Bind(R.id.profile_pager)
    ViewPager mViewPager;

    /**
     * Built in onCreateView; the refresh, header-height and bottom-scroll paths use it to reach
     * live page fragments.
     */
    ProfilePagerAdapter pagerAdapter;
    /**
     * True when siteId equals the user's site id, or the last own site id when the user's id is
     * not positive; it hides the follow button.
     */
    boolean isOwnSite;
    int siteId;
    /**
     * Set on each onCreateView; it picks one page without a tab strip, and it gates the elevation
     * swap and the per-tab scroll adjustment.
     */
    private boolean riverDisabled;

    /**
     * Null until the server reports a follow state, then kept across view recreation, so
     * showProviderInfo can restore the button at once.
     */
    Boolean followed;

    /**
     * Site logo and title, used to fill the action bar once the header is scrolled away.
     */
    String logoUrl, siteTitle;

    /**
     * Header translation kept while the view hierarchy is destroyed.
     */
    private float savedHeaderTranslation;

    /**
     * Both services are created in onCreate, before any view or callback code can use them.
     */
    SiteServices siteServices;
    private ProviderInfoServices.ProviderInfoService providerInfoService;

    /**
     * Builds a new instance of this fragment.
     *
     * @param siteId the site whose profile is shown
     * @return the fragment instance
     */
    public static ProfilePagerFragment newInstance(int siteId) {
        final ProfilePagerFragment fragment = new ProfilePagerFragment();
        final Bundle args = new Bundle();
        args.putInt("site_id", siteId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance.
        siteId = getArguments().getInt("site_id");

        // Example: user site id 0 and last own site id 12 give targetSiteId 12, so a profile of
        // site 12 counts as the user's own.
        int targetSiteId = RebelUserInfo.getUserSiteId() > 0 ? RebelUserInfo.getUserSiteId() : RebelUserInfo.getLastOwnSiteId();
        isOwnSite = siteId == targetSiteId;

        RestAdapter adapter = FennoVelRequestUtils.getRestAdapter();
        providerInfoService = adapter.create(ProviderInfoServices.ProviderInfoService.class);
        siteServices = adapter.create(SiteServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);

        RMFontUtils.setFont(getActivity(), rootView, FontVariants.CONTENT_FONT);
        // MULTIPLY can only keep or darken each pixel, so the resource color dims the background
        // image.
        if (mBackgroundImage != null) {
            mBackgroundImage.setColorFilter(getResources().getColor(R.color.profile_background_image), PorterDuff.Mode.MULTIPLY);
        }
        // Restores the slide position saved in onDestroyView, then clears it so a later view
        // starts from the stored value only once.
        mSlidingHeader.setTranslationY(savedHeaderTranslation);
        savedHeaderTranslation = 0;

        // a single tab is shown when the activity already has river tabs or the river is disabled
        riverDisabled = (ButterKnife.findById(getActivity(), R.id.river_tabs) != null) || !WhiteLabelHelper.isRiverEnabled();

        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
        // A limit of three pages on each side keeps all four tab pages alive, so the
        // instantiateItem loops reach existing fragments instead of fresh ones.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);

        if (riverDisabled) {
            mTabs.setVisibility(View.GONE);
            // With no tab strip the header gets top padding of the indicator height, so its
            // measured height still contains the band that the header-height math subtracts.
            final int pageIndicatorHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));
            mSlidingHeader.setPadding(0, pageIndicatorHeight, 0, 0);
            if (mBackgroundImage != null) {
                // Ends the background image at the bottom edge of the social icons row.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackgroundImage.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.social_icons);
                mBackgroundImage.setLayoutParams(params);
            }
        } else {
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabs));

            mTabs.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
            mTabs.setupWithViewPager(mViewPager);

            // setupWithViewPager has made one tab per page, so each tab gets a custom text view;
            // the current page's view starts selected so its color state matches.
            for (int i = 0; i < mTabs.getTabCount(); i++) {
                TextView tabView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.river_tab_view, null);
                if (i == mViewPager.getCurrentItem()) {
                    tabView.setSelected(true);
                }
                tabView.setText(mViewPager.getAdapter().getPageTitle(i));
                mTabs.getTabAt(i).setCustomView(tabView);
            }
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.color_primary));
            // setBackground exists only from API 16, so older devices use the deprecated setter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mTabs.setBackgroundDrawable(drawable);
            } else {
                mTabs.setBackground(drawable);
            }
            // Sets the starting alpha for the restored translation; see updateTabBackgroundAlpha
            // for the unmeasured case.
            updateTabBackgroundAlpha();
        }

        // adjust progress view position to be displayed in tabs area
        final int controlHeight = Math.round(GeneralSwipeRefreshLayout.getControlHeight(getActivity()));
        final int defaultOffset = Math.round(GeneralSwipeRefreshLayout.getDefaultOffset(getActivity()));
        final int pageIndicatorHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));
        // Example: indicator 48, control 40 and default offset 64 give a start of 8 and an end of
        // 72 pixels for the refresh spinner.
        final int start = pageIndicatorHeight - controlHeight;
        mSwipeRefreshLayout.setProgressViewOffset(false, start, defaultOffset + pageIndicatorHeight - controlHeight);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // instantiateItem returns the fragment at the current position; only pages
                // implementing ProfileTabFragment can refresh.
                Object currentFragment = pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (currentFragment instanceof ProfileTabFragment) {
                    ((ProfileTabFragment) currentFragment).onRefresh();
                }
            }
        });
        mSwipeRefreshLayout.setOnChildScrollUpListener(new GeneralSwipeRefreshLayout.OnChildScrollUpListener() {
            @Override
            public boolean canChildScrollUp() {
                // the header sits over the list, so its translation tells whether the list is scrolled
                return mSlidingHeader.getTranslationY() < 0;
            }
        });

        new Thread(new ProfileProviderLoader(this)).start();

        // load site info from the server
        if (MyApp.isConnected() && siteId > 0) {
            // Requested only while connected and for a positive site id; a failure leaves the
            // header unchanged.
            providerInfoService.getInfo(siteId, new Callback<GetProviderInfoResponse>() {
                @Override
                public void success(GetProviderInfoResponse providerInfo, Response response) {
                    showProviderInfo(providerInfo);
                    // The response is shown first, then saveProviderInfo stores it on a separate
                    // thread.
                    saveProviderInfo(providerInfo);
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While tabs show, elevation moves from the action bar to the header; onDestroyView puts
        // it back under the same condition.
        if (!riverDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float elevation = getResources().getDimension(R.dimen.actionbar_default_elevation);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
            mSlidingHeader.setElevation(elevation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved before the view is gone so the next onCreateView can restore the slide.
        savedHeaderTranslation = mSlidingHeader.getTranslationY();
        if (!riverDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float elevation = getResources().getDimension(R.dimen.actionbar_default_elevation);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(elevation);
        }
    }

    /**
     * Measures the header after the next layout pass and passes the height on. It is called
     * wherever the header's content may change size: new provider info, the follow button first
     * shown, the background image loaded.
     */
    final void addHeaderLayoutListener() {
        ViewTreeObserver observer = mSlidingHeader.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The callback may fire after the fragment is detached, when resources and the
                    // adapter can no longer be used.
                    if (!isAdded()) {
                        return;
                    }
                    // The height excludes the tab band. Example: measured 400 with an indicator of
                    // 48 gives 352, the distance the header can slide.
                    int headerHeight = Math.round(mSlidingHeader.getMeasuredHeight() - getResources().getDimension(R.dimen.page_indicator_height));

                    pagerAdapter.updateHeaderHeight(headerHeight);
                    ViewTreeObserver observer = mSlidingHeader.getViewTreeObserver();
                    if (observer.isAlive()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Removing itself makes each registration one-shot;
                            // removeGlobalOnLayoutListener is the name used before API 16.
                            observer.removeOnGlobalLayoutListener(this);
                        } else {
                            observer.removeGlobalOnLayoutListener(this);
                        }
                        // The single page has no scroll listener and so no sliding header, which
                        // leaves only tabbed mode to realign list positions.
                        if (!riverDisabled) {
                            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                final Object fragment = pagerAdapter.instantiateItem(mViewPager, i);
                                if (fragment instanceof ProfileTabFragment) {
                                    ((ProfileTabFragment) fragment).adjustScrollPosition(headerHeight);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the text and selected state. The first time the button becomes visible it is enabled
     * and the header is measured again, because its height may have changed.
     */
    final void updateFollowButton(boolean followed) {
        mFollowButton.setText(followed ? R.string.following : R.string.follow);
        mFollowButton.setSelected(followed);
        if (mFollowButton.getVisibility() != View.VISIBLE) {
            mFollowButton.setEnabled(true);
            mFollowButton.setVisibility(View.VISIBLE);
            addHeaderLayoutListener();
        }
    }

    /**
     * Fades the tab strip in as the header slides up. Example: header 300, tabs 48 gives travel
     * 252; translation -126 gives distance 126 and alpha 127. Before layout both heights are 0, so
     * 0f/0 is NaN and the int cast gives alpha 0.
     */
    private void updateTabBackgroundAlpha() {
        final int tabHeight = mTabs.getMeasuredHeight();
        final int travel = mSlidingHeader.getMeasuredHeight() - tabHeight;
        // The distance is clamped to 0..travel, so alpha stays within 0..255.
        final float changeDistance = Math.min(Math.max(-mSlidingHeader.getTranslationY(), 0), travel);
        final int alpha = (int) (changeDistance / travel * 255);
        mTabs.getBackground().setAlpha(alpha);
    }

    @Override
    public void onRefreshFinished() {
        // runOnUiThread lets a tab report completion from any thread; on the UI thread it runs at
        // once. Refresh is enabled again for the next pull.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Pager parents toggle menu visibility for the shown page, so this counts a page view each
        // time the profile becomes the visible page.
        if (visible) {
            RMTracker.getInstance().trackPageView("River: My Page");
        }
    }

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void onTabSelected(int position) {
        // Forwards the activity's river tab selection to the current page when that page listens
        // for it.
        Object currentFragment = pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (currentFragment != null && (currentFragment instanceof RiverPagerFragment.OnRiverTabSelectedListener)) {
            ((RiverPagerFragment.OnRiverTabSelectedListener) currentFragment).onTabSelected(position);
        }
    }

    /**
     * Fills the header with the loaded site info.
     */
    void showProviderInfo(GetProviderInfoResponse response) {
        // Network or loader callbacks can arrive after detachment, when views and resources are
        // unusable.
        if (!isAdded()) {
            return;
        }
        // The follow state is only asked for another site, with a logged-in user and a follow
        // button present.
        if (!isOwnSite && RebelUserInfo.isUserLogged() && mFollowButton != null) {
            siteServices.isSiteFollowed(RebelUserInfo.getUserSiteId(), siteId, new Callback<FollowSiteResponse>() {
                @Override
                public void success(FollowSiteResponse result, Response response) {
                    // A null status leaves followed null and the button untouched; otherwise the
                    // button shows and becomes clickable.
                    Boolean isFollowed = result.status;
                    followed = isFollowed;
                    if (isAdded() && mFollowButton != null && isFollowed != null) {
                        updateFollowButton(isFollowed);
                        mFollowButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleFollow();
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        // The title is kept for the action bar, which shows it once the header slides away.
        siteTitle = response.getTitle();
        mTitleTextView.setText(response.getTitle());
        // Html.fromHtml(...).toString() drops markup and leaves plain text; missing HTML gives an
        // empty about line.
        String about = response.getAbout_html() != null ? Html.fromHtml(response.getAbout_html()).toString() : "";
        mAboutTextView.setText(about);
        if (mFollowButton != null) {
            if (isOwnSite) {
                mFollowButton.setVisibility(View.GONE);
            } else if (followed != null) {
                // A state known from an earlier response shows the button right away instead of
                // waiting for the request above.
                updateFollowButton(followed.booleanValue());
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFollow();
                    }
                });
            }
        }
        // One logo URI feeds the avatar and, blurred, the background; logoUrl also gives the
        // action bar icon.
        Uri logoUri = Uri.parse(response.getLogo());
        mAvatarImageView.setImageURI(logoUri);
        logoUrl = response.getLogo();
        if (mBackgroundImage != null) {
            // The blur postprocessor runs on the decoded logo before it is shown as the
            // background.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(logoUri)
                    .setPostprocessor(new FrescoUtils.BlurPostprocessor(getActivity())).build();
            BaseControllerListener<ImageInfo> backgroundListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Measures again once the blurred image is in place, since it can change the
                    // header layout.
                    if (isAdded()) {
                        addHeaderLayoutListener();
                    }
                }
            };
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mBackgroundImage.getController())
                    .setControllerListener(backgroundListener)
                    .build();
            mBackgroundImage.setController(controller);
        }
        // Each icon shows only when its feed exists, and its tag stores the link object the click
        // handler needs.
        if (response.hasFb_feed()) {
            mFacebookImageView.setVisibility(View.VISIBLE);
            mFacebookImageView.setTag(response.getFb_feed());
        } else {
            mFacebookImageView.setVisibility(View.GONE);
        }
        if (response.hasTw_feed()) {
            mTwitterImageView.setVisibility(View.VISIBLE);
            mTwitterImageView.setTag(response.getTw_feed());
        } else {
            mTwitterImageView.setVisibility(View.GONE);
        }
        if (response.hasGoogleplus_feed()) {
            mGPlusImageView.setVisibility(View.VISIBLE);
            mGPlusImageView.setTag(response.getGoogleplus_feed_id());
        } else {
            mGPlusImageView.setVisibility(View.GONE);
        }
        mFacebookImageView.setOnClickListener(socialClickListener);
        mTwitterImageView.setOnClickListener(socialClickListener);
        mGPlusImageView.setOnClickListener(socialClickListener);
        // The header is made visible, then measured on the next layout pass.
        mSlidingHeader.setVisibility(View.VISIBLE);
        addHeaderLayoutListener();
    }

    void saveProviderInfo(final Object providerInfo) {
        new Thread(new ProfileProviderStorer(this, providerInfo)).start();
    }

    /**
     * Shows the site title (and logo) in the action bar, or clears it.
     */
    private void updateActionBarTitle(boolean showTitle) {
        // The title is shown only when the bar has no title or already shows this site's title
        // (case ignored), so another title is never overwritten. It is hidden only when a title is
        // present. Example: title "News", site "Tech", showTitle true means nothing changes.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        String title = actionBar != null && actionBar.getTitle() != null ? actionBar.getTitle().toString() : null;
        if (showTitle && (title == null || title.equalsIgnoreCase(siteTitle))
                || !showTitle && title != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
            if (showTitle) {
                actionBar.setTitle(siteTitle);
                // The site logo replaces the bar icon only when one was loaded.
                if (logoUrl != null) {
                    int size = Math.round(getResources().getDimension(R.dimen.actionbar_loaded_logo_size));
                    FrescoUtils.loadActionBarIcon(logoUrl, size, true, (AppCompatActivity) getActivity());
                }
            } else {
                // Hiding clears the title and puts back the default icon in place of the site
                // logo.
                actionBar.setTitle(null);
                actionBar.setIcon(R.drawable.ab_icon);
            }
        }
    }

    void toggleFollow() {
        if (siteServices == null) {
            throw new IllegalStateException("need an user services to follow a user.");
        }
        // Nothing is sent while the state is unknown; the click listener is only attached after a
        // state is known.
        if (followed != null) {
            if (followed) {
                siteServices.unfollowSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.unfollowInstance(siteId),
                        new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                // The flag and the button change only after the server confirms; a
                                // failure leaves both as they were.
                                followed = false;
                                if (isAdded() && mFollowButton != null) {
                                    updateFollowButton(false);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            } else {
                siteServices.followSite(RebelUserInfo.getUserSiteId(), FollowSiteBody.followInstance(siteId),
                        new Callback<Response>() {
                            @Override
                            public void success(Response result, Response response) {
                                followed = true;
                                if (isAdded() && mFollowButton != null) {
                                    updateFollowButton(true);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            }
        }
    }

    /**
     * One key per site. Example: siteId 42 gives "provider_info42".
     */
    String getProviderInfoCacheKey() {
        return "provider_info" + Integer.toString(siteId);
    }

    /**
     * Supports the use of this fragment as child of ViewPagers.
     */
    public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Titles in page order. With tabs shown the page count is this array's length, 4.
         */
        private final int[] tabTitleIds = {R.string.activity, R.string.posts, R.string.followers, R.string.following};

        /**
         * One listener shared by every tab page, so a scroll in any tab drives the same header.
         */
        private ProfileOnScrollListener scrollListener;

        /**
         * Constructor.
         *
         * @param fm the child fragment manager
         */
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
            scrollListener = new ProfileOnScrollListener();
        }

        @Override
        public int getCount() {
            // Single-page mode exposes only position 0, so getPageTitle is used only with tabs.
            return riverDisabled ? 1 : tabTitleIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tabTitleIds[position]);
        }

        @Override
        public Fragment getItem(int position) {
            RebelFragmentAbstract f = null;

            if (riverDisabled) {
                // Single-page mode always returns one post list, whatever the position.
                f = PostListTabFragment.newInstance(-296224, siteId, -1, null, true);
            } else {
                switch (position) {
                    case 0:
                        f = RiverTabFragment.newInstance(siteId, true);
                        break;

                    case 1:
                        f = PostListTabFragment.newInstance(-296224, siteId, -1, null, false);
                        break;

                    case 2:
                        f = FollowTabFragment.newInstance(siteId, 1);
                        break;

                    case 3:
                        f = FollowTabFragment.newInstance(siteId, 0);
                        break;

                    // Positions past 3 are never asked for, since getCount is at most 4, so f
                    // stays null only in that case.
                    default:
                        break;
                }
            }
            // Single-page mode attaches no scroll listener. Every page reports refresh completion
            // to this fragment.
            if (f != null) {
                if (!riverDisabled) {
                    ((ProfileTabFragment) f).setOnScrollListener(scrollListener);
                }
                ((ProfileTabFragment) f).setOnRefreshListener(ProfilePagerFragment.this);
            }
            return f;
        }

        /**
         * Gives each page the new height and the current translation, so its list can offset its
         * content to match the header.
         */
        public void updateHeaderHeight(int headerHeight) {
            if (!isAdded()) {
                return;
            }
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mViewPager, i);
                if (fragment != null && (fragment instanceof ProfileTabFragment)) {
                    ((ProfileTabFragment) fragment).onHeaderHeightChanged(headerHeight, mSlidingHeader.getTranslationY());
                }
                // Resets the scroll listener's slide limit for the new height with the indicator
                // band left exposed.
                scrollListener.updateHeaderHeight(headerHeight, Math.round(getResources().getDimension(R.dimen.page_indicator_height)));
            }
        }
    }

    /**
     * Contract every profile page implements: the pager wires the listeners into it, forwards
     * refresh and bottom-of-list events, and sends header height changes.
     */
    public interface ProfileTabFragment {
        void setOnRefreshListener(TabRefreshListener mRefreshListener);

        void setOnScrollListener(ProfileOnScrollListener profileOnScrollListener);

        void onRefresh();

        void onHeaderHeightChanged(int headerHeight, float translationY);

        void adjustScrollPosition(int headerHeight);

        /**
         * Called when the list of the current tab is scrolled to the bottom.
         */
        void onScrolledBottom();
    }

    /**
     * Moves the header with the scrolling list of the active tab and keeps the action bar title
     * and the tab alpha in step with it.
     */
    public class ProfileOnScrollListener extends TabOnScrollListener {

        private int minScrollOffset;
        /**
         * A field initializer runs before the constructor body, so the constructor can use it;
         * getResources needs the fragment attached, as it is in onCreateView.
         */
        private int pageIndicatorHeight = Math.round(getResources().getDimension(R.dimen.page_indicator_height));

        /**
         * Until the header is measured, height equals the exposed pixels, giving minScrollOffset
         * 0, so the header does not move.
         */
        public ProfileOnScrollListener() {
            updateHeaderHeight(pageIndicatorHeight, pageIndicatorHeight);
        }

        @Override
        public void onScrolled(RecyclerView list, int dx, int dy) {
            super.onScrolled(list, dx, dy);
            final OffsetRecyclerView lmlv = (OffsetRecyclerView) list;
            final int offset = lmlv.getVerticalOffset();

            // Example: header 400 and indicator 48 give minScrollOffset -352; offset 100
            // translates by -100, and offset 500 stops at -352 with 48 pixels still visible.
            final float translation = Math.max(-offset, minScrollOffset);

            mSlidingHeader.setTranslationY(translation);

            // The title switches once the list has scrolled past the slide limit, here 352 pixels.
            if (offset > -minScrollOffset) {
                // header is scrolled away, show the site title in the action bar
                updateActionBarTitle(true);
            } else {
                // header is visible, hide the title in the action bar
                updateActionBarTitle(false);
            }

            updateTabBackgroundAlpha();
        }

        public void updateHeaderHeight(int headerHeight, int numPixelsExposed) {
            this.mHeaderHeight = headerHeight;
            // The lower bound of translation: the header may move up by its height less the pixels
            // kept visible.
            minScrollOffset = -this.mHeaderHeight + numPixelsExposed;
        }

        @Override
        public void onScrolledBottom() {
            // Passes the bottom-of-list event on to the page currently shown.
            Object f = pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (f instanceof ProfileTabFragment) {
                ((ProfileTabFragment) f).onScrolledBottom();
            }
        }
    }

    /**
     * Opens the tapped icon's social link, in the matching app where possible and otherwise in a
     * browser.
     */
    View.OnClickListener socialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProviderInfoServices.ItemListLinkObject obj = (ProviderInfoServices.ItemListLinkObject) v.getTag();
            String url = "";
            Intent intent = null;
            // Strips one trailing slash so the joined path has no double slash; "mysite/" becomes
            // "mysite". The tag object itself is changed.
            if (obj.link.endsWith("/")) {
                obj.link = obj.link.substring(0, obj.link.length() - 1);
            }
            switch (v.getId()) {
                case R.id.gp_icon:
                    url = "https://plus.google.com/u/0/" + obj.link;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Pins the intent to the Google+ app; when it is missing, startActivity throws
                    // and the catch below retries without the package.
                    intent.setPackage("com.google.android.apps.plus");
                    break;
                case R.id.fb_icon:
                    url = "https://www.facebook.com/" + obj.link;

                    // From API 14 the Facebook app scheme is tried; when no activity resolves it,
                    // the web address is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://#!/" + obj.link));
                        if (getActivity().getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                            url = "https://www.facebook.com/" + obj.link;
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    break;
                default:
                // Twitter, and any other id, falls through to the Twitter web address.
                case R.id.tw_icon:
                    url = "https://www.twitter.com/" + obj.link;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    break;
            }
            // url always holds a web address here, so when no activity handles the first intent
            // the catch opens that address with a plain view intent.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    };
}
