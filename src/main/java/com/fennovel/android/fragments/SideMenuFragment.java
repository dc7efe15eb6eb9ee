/*
 * Runs a navigation drawer menu. onCreateView inflates the layout, binds its views, makes this
 * fragment the click listener for every menu row, sets row visibility from login state and
 * white-label settings, and registers for EventBus events until onDestroyView. onClick either
 * starts an activity itself or records the clicked id in selectedItemId and forwards the view to
 * the host activity, which onAttach requires to implement OnSlidingMenuClickedListener. Subpage
 * rows are rebuilt by updateSubpages, reached from fillNavigationMenu or from SubpagesUpdated
 * events. The other events expand or collapse the site list, refresh the header and current site,
 * recolour the drawer, and update the country label.
 */
package com.fennovel.android.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.LaunchSite;
import com.fennovel.android.activities.Login;
import com.fennovel.android.activities.SilentLoginActivity;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse.Subpage;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.Constants_variants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.ReloadFrontpageCallback;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.editor.digitalassets.DigitalAssetsActivity;
import com.fennovel.android.events.BackgroundColorChanged;
import com.fennovel.android.events.RebelUserSitesUpdated;
import com.fennovel.android.events.SubpagesUpdated;
import com.fennovel.android.events.ToggleMySites;
import com.fennovel.android.events.UpdateSupPage;
import com.fennovel.android.site;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Dashboard's lateral menu fragment
 */
public class SideMenuFragment extends BaseFragment implements View.OnClickListener {

    public static SideMenuFragment newInstance() {
        return new SideMenuFragment();
    }

    // Container Activity must implement this interface
    public interface OnSlidingMenuClickedListener {
        /**
         * Receives the clicked view whenever onClick does not return early, including rows that
         * were not marked selected.
         */
        void onSlidingOptionSelected(View v);
    }

    /**
     * Action codes compared in onEvent(ToggleMySites): 0 collapses the site list, 1 expands it,
     * and any other value simulates a click on loadMoreSite.
     */
    private static final int EXPAND_CLICK = 0;
    private static final int COLLAPSE_CLICK = 1;
    /**
     * Assigned in onAttach and used unconditionally at the end of onClick, so clicks rely on the
     * fragment having been attached to an implementing activity.
     */
    private OnSlidingMenuClickedListener slidingMenuListener;

    @Bind(R.id.lateralHome) TextView home;
    @Nullable @Bind(R.id.lateralBookmarks) TextView bookmarks;
    @Bind(R.id.lateralRiver) TextView river;
    @Nullable @Bind(R.id.lateralAddPost) TextView lateralAddPost;
    @Bind(R.id.lateralDrafts) TextView drafts;
    @Bind(R.id.lateralSiteSettings) TextView siteSettings;
    @Bind(R.id.lateralContentFeeds) TextView feeds;
    @Nullable @Bind(R.id.lateralNotifications) TextView notifications;
    @Bind(R.id.lateralLaunchSite) TextView lateralLaunchSite;
    @Bind(R.id.lateralInsights) TextView lateralInsights;
    @Bind(R.id.lateralSubmissions) TextView lateralSubmissions;
    @Bind(R.id.lateralScheduledPosts) TextView lateralScheduledPosts;
    @Bind(R.id.lateralAssetsLibrary) TextView lateralAssetsLibrary;
    @Bind(R.id.lateralInvite) TextView inviteItem;
    @Bind(R.id.lateralWhoIsHere) TextView lateralWhoIsHere;
    @Nullable @Bind(R.id.lateralSettings) TextView lateralSettings;
    @Nullable @Bind(R.id.drawer_header_settings) SimpleDraweeView headerSettings;
    @Nullable @Bind(R.id.drawer_view_profile) TextView drawerViewProfile;
    @Bind(R.id.lateralLogin) TextView layoutLogin;
    @Bind(R.id.lateralLogout) TextView layoutLogout;
    @Nullable @Bind(R.id.lateralFeedback) TextView layoutFeedback;
    @Bind(R.id.layoutCurrentSite) LinearLayout layoutCurrentSite;
    @Bind(R.id.lateralCurrentSiteName) TextView lateralCurrentSiteName;
    @Nullable @Bind(R.id.background_image) SimpleDraweeView mBackgroundImage;
    @Bind(R.id.lateralCurrentSiteImg) SimpleDraweeView lateralCurrentSiteImg;
    @Bind(R.id.fragmentExpandable1) FrameLayout mFragmentExpandable1;
    @Bind(R.id.scrollViewDashboard) ScrollView scrollViewDashboard;

    @Bind(R.id.loadMoreSite) ImageView loadMoreSite;
    @Bind(R.id.subpagesParent) LinearLayout subpagesLayout;
    /**
     * Holds the filtered list most recently applied by updateSubpages. Null or empty means the
     * subpage section is hidden.
     */
    public List<Subpage> subpages;

    @Bind(R.id.drawer_header) RelativeLayout mHeader;
    @Nullable @Bind(R.id.drawer_header_title) TextView mHeaderTextView;
    @Bind(R.id.drawer_header_image) ImageView mHeaderImageView;
    @Bind(R.id.navigation_drawer_layout) LinearLayout mDrawerLayout;
    @Nullable @Bind(R.id.lateralCountry) TextView lateralCountry;

    /**
     * Either a layout view id or a subpage id, because createSubpageItem gives each subpage row
     * the subpage's id. -1 means nothing is selected, and every check tests > 0. The field lives
     * on the fragment, so onCreateView can re-mark the selection after the view is recreated.
     */
    private int selectedItemId = -1;
    /**
     * Stays -1 until the first SubpagesUpdated event arrives. After that, onEvent drops any event
     * with an older timestamp.
     */
    private long lastSubpagesTimestamp = -1;

    private RMTracker tracker;
    /**
     * Optional. When present, it is reloaded after the country selection changes.
     */
    private ReloadFrontpageCallback frontpageCallback;

    @Override
    public String getFragmentTrackerName() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            slidingMenuListener = (OnSlidingMenuClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSlidingMenuClickedListener");
        }
    }
    public void setPerms(boolean canAddPost, boolean canInvite, boolean whoIsHere, boolean canModerate, boolean isAdmin){
    }
    /**
     * Binding has to come first because refreshSideMenuVisibilty and the listener setup read the
     * bound fields. The white-label block runs after refreshSideMenuVisibilty, so its settings for
     * layoutCurrentSite and lateralWhoIsHere override the login-based ones.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.sliding_menu_clean, container, false);
        ButterKnife.bind(this, v);

        // These rows have no bound fields. findById returns null when an id is missing, and these
        // results are used below without a check.
        View loadSite = ButterKnife.findById(v, R.id.loadSite);
        View rebelNav = ButterKnife.findById(v, R.id.lateralRebelNav);
        View mySite = ButterKnife.findById(v, R.id.lateralAlsoOnFennoVel);
        View mySiteTag = ButterKnife.findById(v, R.id.lateralMyPage);
        View component = ButterKnife.findById(v, R.id.lateralCommunity);

        refreshSideMenuVisibilty();

        layoutLogin.setOnClickListener(this);
        lateralAddPost.setOnClickListener(this);
        // Only some optional views get a null check here. Optional rows missing from a layout are
        // skipped instead of receiving a listener.
        if (bookmarks != null)
            bookmarks.setOnClickListener(this);
        if (drawerViewProfile != null)
            drawerViewProfile.setOnClickListener(this);
        lateralSettings.setOnClickListener(this);
        headerSettings.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);
        if (layoutFeedback != null)
            layoutFeedback.setOnClickListener(this);
        home.setOnClickListener(this);
        lateralWhoIsHere.setOnClickListener(this);
        river.setOnClickListener(this);
        siteSettings.setOnClickListener(this);
        feeds.setOnClickListener(this);
        if (notifications != null)
            notifications.setOnClickListener(this);
        drafts.setOnClickListener(this);
        rebelNav.setOnClickListener(this);
        mySiteTag.setOnClickListener(this);
        component.setOnClickListener(this);
        lateralLaunchSite.setOnClickListener(this);
        layoutCurrentSite.setOnClickListener(this);
        loadMoreSite.setOnClickListener(this);
        inviteItem.setOnClickListener(this);
        lateralInsights.setOnClickListener(this);
        lateralScheduledPosts.setOnClickListener(this);
        lateralAssetsLibrary.setOnClickListener(this);
        lateralSubmissions.setOnClickListener(this);

        // The country row, present only in some layouts, shows the currently selected subpage
        // name. onEvent(UpdateSupPage) refreshes it.
        if(lateralCountry!=null) {
            lateralCountry.setOnClickListener(this);
            lateralCountry.setText(RebelUserInfo.getSelectedSubPage());
        }

        // The tracker is needed by the login, launch-site, assets and logout cases in onClick.
        tracker = RMTracker.getInstance();
        loadSite.setOnClickListener(this);
        mySite.setOnClickListener(this);


        updateCurrentSite();

        // In the white-label case, the current-site row and the expandable site list are hidden,
        // and Who-is-here is shown only when enabled. Otherwise the site row is shown and
        // Who-is-here hidden, even if refreshSideMenuVisibilty had hidden the site row for a
        // logged-out user.
        if (WhiteLabelHelper.isWhiteLabel()) {
            layoutCurrentSite.setVisibility(View.GONE);
            mFragmentExpandable1.setVisibility(View.GONE);

            if (WhiteLabelHelper.isWhoishereEnabled())
                lateralWhoIsHere.setVisibility(View.VISIBLE);
        } else {
            layoutCurrentSite.setVisibility(View.VISIBLE);
            mFragmentExpandable1.setVisibility(View.GONE);
            lateralWhoIsHere.setVisibility(View.GONE);
        }

        // Registration happens after the views exist so that event handlers can touch them. It is
        // paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view is alive.
        EventBus.getDefault().register(this);

        RMFontUtils.setFont(getActivity(), v, FontVariants.DEFAULT_FONT);

        updateHeader();
        // Subpages are loaded on a background thread only when they belong in the drawer and are
        // not shown as section tabs. The results return through fillNavigationMenu, which moves
        // the work to the UI thread.
        if (WhiteLabelHelper.hasSubpagesInNavDrawer() && !WhiteLabelHelper.hasSectionsTabs()) {
            new Thread(new SideMenuLoadRunnable(this)).start();
        }

        // Restores the highlight of a row selected before the view was recreated. Subpage rows do
        // not exist yet at this point, so createSubpageItem marks them later.
        if (selectedItemId > 0) {
            View selectedView = ButterKnife.findById(v, selectedItemId);
            if (selectedView != null)
                selectedView.setSelected(true);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery while the fragment has no view.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        boolean selectable = true;

        switch (v.getId()) {
            // Opens SilentLoginActivity with change_country set. The row is not highlighted, but
            // the host is still notified.
            case R.id.lateralCountry:
                Intent i = new Intent(getActivity(), SilentLoginActivity.class);
                i.putExtra("change_country", true);
                getActivity().startActivity(i);
                selectable = false;
                break;
            case R.id.lateralFeedback:
                selectable = false;
                break;
            // Toggles the expandable site list based on its current visibility. The list is
            // expanded after switching the icon to the collapse drawable, and the method returns
            // without selection or host notification.
            case R.id.loadMoreSite:
                if (mFragmentExpandable1.getVisibility() == View.VISIBLE) {
                    collapseSideMenu();
                } else {
                    loadMoreSite.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
                    expandView(mFragmentExpandable1);
                }
                return;
            // White-label apps without a welcome screen ask Login to show sign-up.
            // FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) suppresses
            // the transition. Apps that are not white-label also finish the host activity.
            case R.id.lateralLogin:
                tracker.sendEvent("left_side", "Click", "login", null);
                final Intent intent = new Intent(getActivity(), Login.class);
                if (WhiteLabelHelper.isWhiteLabel() && !WhiteLabelHelper.hasWelcomeScreen())
                    intent.putExtra("show_signup", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);

                if (!WhiteLabelHelper.isWhiteLabel())
                    getActivity().finish();
                return;

            // For a logged-out user these rows are forwarded to the host without being
            // highlighted. For a logged-in user they are highlighted as usual.
            case R.id.lateralRiver:
            case R.id.lateralMyPage:
            case R.id.lateralWhoIsHere:
            case R.id.lateralSettings:
                if(!RebelUserInfo.isUserLogged()){
                    selectable = false;
                    break;
                }
                break;
            // On Jelly Bean and later, LaunchSite opens with a scale-up animation starting from
            // the clicked row's bounds. Earlier versions use a plain start.
            case R.id.lateralLaunchSite:
                tracker.sendEvent("left_side", "Click", "Launch site_settings", null);
                Intent launchSiteIntent = new Intent(getActivity(), LaunchSite.class);
                if (Utils.hasJellyBean()) {
                    ActivityOptions options = null;
                    options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
                    getActivity().startActivity(launchSiteIntent, options.toBundle());
                } else {
                    startActivity(launchSiteIntent);
                }
                return;

            case R.id.lateralAssetsLibrary:
                tracker.sendEvent("left_side", "Click", "Digital Assets", null);
                Intent libraryIntent = new Intent(getActivity(), DigitalAssetsActivity.class);
                if (Utils.hasJellyBean()) {
                    ActivityOptions options = null;
                    options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
                    getActivity().startActivity(libraryIntent, options.toBundle());
                } else {
                    startActivity(libraryIntent);
                }
                return;

            // Logout is delegated to RebelUserInfo, which reports back through a
            // SideMenuLogoutListener holding this fragment. There is no selection change and no
            // host callback.
            case R.id.lateralLogout:
                tracker.sendEvent("left_side", "Click", "logout", null);
                RebelUserInfo.logoutUser(getActivity(), new SideMenuLogoutListener(this));
                return;

            // Subpage rows land here because their ids are subpage ids. They and any other
            // unlisted rows become selected and are forwarded.
            default:
                break;
        }

        // The previous row is looked up by id in the current view and unhighlighted before the new
        // one is marked. This keeps a single highlighted row.
        if (selectable) {
            if (selectedItemId > 0 && ButterKnife.findById(getView(), selectedItemId) != null)
                ButterKnife.findById(getView(), selectedItemId).setSelected(false);
            selectedItemId = v.getId();
            v.setSelected(true);
        }

        slidingMenuListener.onSlidingOptionSelected(v);
    }

    /**
     * Lets the host select a row from outside. With no view, the id is only stored, and
     * onCreateView or createSubpageItem applies it later.
     */
    public void selectItem(int id) {
        if (selectedItemId > 0 && getView() != null && ButterKnife.findById(getView(), selectedItemId) != null)
            ButterKnife.findById(getView(), selectedItemId).setSelected(false);
        selectedItemId = id;
        if (getView() != null)
            ButterKnife.findById(getView(), selectedItemId).setSelected(true);
    }

    public boolean isSelectedItem(int id) {
        return selectedItemId == id;
    }

    /**
     * Sets row visibility from login state. When logged out, member-only rows are hidden, and
     * resource booleans decide whether drafts, river, invite, Who-is-here, add-post and bookmarks
     * are hidden too. When logged in, those same rows are shown again only if their feature is
     * enabled and their resource flag says they were hidden for logged-out users. Example: with
     * riverHiddenFromLoggedOut true and isRiverEnabled true, river is hidden before login and
     * shown by the next call after login. If isRiverEnabled is false, river keeps its previous
     * visibility.
     */
    public void refreshSideMenuVisibilty() {
        boolean userLogged = RebelUserInfo.isUserLogged();
        // Reads configuration through the application's resources, which do not require the
        // fragment to be attached.
        Resources resources = MyApp.getApp().getResources();

        if (!userLogged) {
            layoutCurrentSite.setVisibility(View.GONE);
            lateralInsights.setVisibility(View.GONE);
            lateralAssetsLibrary.setVisibility(View.GONE);
            lateralSubmissions.setVisibility(View.GONE);

            layoutLogout.setVisibility(View.GONE);
            siteSettings.setVisibility(View.GONE);
            feeds.setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.lateralRebelNav).setVisibility(View.GONE);

            // The login row appears only in apps configured with a login screen.
            if (!resources.getBoolean(R.bool.hasLoginScreen)) {
                layoutLogin.setVisibility(View.GONE);
            } else {
                layoutLogin.setVisibility(View.VISIBLE);
            }

            if (resources.getBoolean(R.bool.draftHiddenFromLoggedOut))
                drafts.setVisibility(View.GONE);

            if (resources.getBoolean(R.bool.riverHiddenFromLoggedOut))
                river.setVisibility(View.GONE);

            if(resources.getBoolean(R.bool.inviteHiddenFromLoggedOut)){
                inviteItem.setVisibility(View.GONE);
            }

            if(resources.getBoolean(R.bool.whoishereHiddenFromLoggedOut)){
                lateralWhoIsHere.setVisibility(View.GONE);
            }

            if(resources.getBoolean(R.bool.addPostHiddenFromLoggedOut)){
                lateralAddPost.setVisibility(View.GONE);
            }

            if (bookmarks != null && resources.getBoolean(R.bool.bookmarksHiddenFromLoggedOut))
                bookmarks.setVisibility(View.GONE);
        } else {
            layoutLogin.setVisibility(View.GONE);
            if (!resources.getBoolean(R.bool.hasLogoutcreen)) {
                layoutLogout.setVisibility(View.GONE);
            } else {
                layoutLogout.setVisibility(View.VISIBLE);
            }

            // Admin status is resolved through a callback that holds this fragment, so any
            // visibility it controls may change after this method returns.
            RebelUserInfo.isUserAdmin(getActivity(), new SideMenuVisibilityCallback(this));


            if (WhiteLabelHelper.isDraftsEnabled() && resources.getBoolean(R.bool.draftHiddenFromLoggedOut))
                drafts.setVisibility(View.VISIBLE);

            if (WhiteLabelHelper.isRiverEnabled()&& resources.getBoolean(R.bool.riverHiddenFromLoggedOut))
                river.setVisibility(View.VISIBLE);

            if(WhiteLabelHelper.isInviteEnabled()&& resources.getBoolean(R.bool.inviteHiddenFromLoggedOut)){
                inviteItem.setVisibility(View.VISIBLE);
            }

            if(WhiteLabelHelper.isWhoishereEnabled()&& resources.getBoolean(R.bool.whoishereHiddenFromLoggedOut)){
                lateralWhoIsHere.setVisibility(View.VISIBLE);
            }

            if(WhiteLabelHelper.isLateralAddPostEnabled()&& resources.getBoolean(R.bool.addPostHiddenFromLoggedOut)){
                lateralAddPost.setVisibility(View.VISIBLE);
            }

            if (WhiteLabelHelper.isBookmarkEnabled() && resources.getBoolean(R.bool.bookmarksHiddenFromLoggedOut) && bookmarks != null)
                bookmarks.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns early while the site views are unbound. The site id is the last own site unless that
     * is 0, in which case the main site is used. Example: last own id 0 and main id 42 give site
     * 42. An unknown site changes nothing, and an empty logo leaves the previous image in place.
     */
    public void updateCurrentSite() {
        if (lateralCurrentSiteImg == null || lateralCurrentSiteName == null)
            return;
        int siteId = RebelUserInfo.getLastOwnSiteId() != 0 ? RebelUserInfo.getLastOwnSiteId() : RebelUserInfo.getMainSiteId();
        site mySiteLastOpened = RebelUserInfo.getSite(siteId);

        if (mySiteLastOpened != null) {
            lateralCurrentSiteName.setText(mySiteLastOpened.getName());

            if (!Utils.isEmpty(mySiteLastOpened.getDisplay_logo())) {
                lateralCurrentSiteImg.setImageURI(Uri.parse(mySiteLastOpened.getDisplay_logo()));
            }
        }
    }

    /**
     * Measures the view, then makes it visible at zero height before running a 200 ms
     * ExpandAnimation on it.
     */
    private static void expandView(View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        final int DURATION_MS = 200;
        Animation expandAnimation = new ExpandAnimation(v);
        expandAnimation.setDuration(DURATION_MS);
        v.startAnimation(expandAnimation);
    }

    /**
     * Does nothing unless the fragment is attached, since getResources() requires that. The
     * animation starts from the view's last measured height, the icon switches back to the expand
     * drawable, and the dashboard scroll view is made visible.
     */
    private void collapseSideMenu() {
        if (isAdded()) {
            View v = mFragmentExpandable1;
            final int DURATION_MS = 200;
            int startHeight = v.getMeasuredHeight();
            Animation anim = new CollapseAnimation(v, startHeight);
            anim.setDuration(DURATION_MS);
            v.startAnimation(anim);
            loadMoreSite.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
            scrollViewDashboard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called by SideMenuLoadRunnable on its own thread and by SideMenuDetailsCallback. The rows
     * are built on the UI thread, and only while the fragment is attached.
     */
    void fillNavigationMenu(final List<Subpage> subpages) {
        // With no activity, the list is dropped. isAdded is checked again inside the runnable
        // because the fragment can be detached between posting and running.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded())
                        updateSubpages(subpages);
                }
            });
        }
    }

    /**
     * Filters a copy of the list, stores it in subpages, and then either hides the section or
     * rebuilds its rows. Null input is treated like an empty list and hides the section.
     */
    private void updateSubpages(List<Subpage> subpages) {
        List<Subpage> filteredSubpages;

        if (subpages == null)
            filteredSubpages = null;
        else {
            // The filtering works on a copy so the caller's list is not changed. Removals are
            // collected separately and applied after the loop, so the list is not modified while
            // it is being iterated.
            filteredSubpages = new ArrayList<>(subpages);

            List<Subpage> subpagesToRemove = new ArrayList<Subpage>();
            for (final Subpage subpage : filteredSubpages) {
                // Remove private subpages, the excluded subpage, subpages with
                // their own domain and subpages nested under another parent
                if (subpage.isPublic != null && !subpage.isPublic) {
                    subpagesToRemove.add(subpage);
                    continue;
                }
                if (subpage.id == 459506) {
                    subpagesToRemove.add(subpage);
                    continue;
                }
                // A subpage that matches both this and the next test is added twice. This is
                // harmless, because removeAll removes every matching element.
                if (subpage.domain != null)
                    subpagesToRemove.add(subpage);
                // Top-level subpages (parentId <= 0) and direct children of the white-label home
                // subpage are kept. Children of any other parent are removed.
                if (subpage.parentId > 0 && subpage.parentId != WhiteLabelHelper.getWhiteLabelHomeSubpageId())
                    subpagesToRemove.add(subpage);
            }

            filteredSubpages.removeAll(subpagesToRemove);
        }
        this.subpages = filteredSubpages;

        if (this.subpages == null || this.subpages.size() == 0) {
            subpagesLayout.setVisibility(View.GONE);
        } else {
            // The first child of subpagesLayout stays, and only the rows added by earlier calls
            // are removed, so repeated updates do not pile up rows.
            if (subpagesLayout.getChildCount() > 1)
                subpagesLayout.removeViews(1, subpagesLayout.getChildCount() - 1);

            // The row height is 48dp converted to pixels. For example, at density 2.0 that gives
            // 96px.
            int h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    48, getResources().getDisplayMetrics()));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            // Zero width with weight 0.5 makes two items share a row equally.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
            // Number of subpages per row
            final int PAGES_ON_ROW = getResources().getInteger(R.integer.nav_drawer_subpage_columns);
            // With 2 columns this is size/2 + size%2, which rounds up. For example, 5 subpages
            // give 2 + 1 = 3 rows. With 1 column there is one row per subpage.
            int itemRows = this.subpages.size() / PAGES_ON_ROW + this.subpages.size() % PAGES_ON_ROW;

            for (int i = 0; i < itemRows; i++) {
                LinearLayout itemRow = new LinearLayout(getActivity());
                itemRow.setLayoutParams(rowParams);
                itemRow.setOrientation(LinearLayout.HORIZONTAL);
                // The first cell of row i holds subpage i * PAGES_ON_ROW.
                itemRow.addView(createSubpageItem(this.subpages.get(i * PAGES_ON_ROW)), itemParams);
                // In two-column mode, a row with no second subpage gets a blank, non-clickable
                // filler so the first item stays half width. For example, with 5 subpages, row 2
                // holds index 4 and a filler.
                if (PAGES_ON_ROW == 2) {
                    TextView item2;
                    if (this.subpages.size() > i * PAGES_ON_ROW + 1) {
                        item2 = createSubpageItem(this.subpages.get(i * PAGES_ON_ROW + 1));
                    } else {
                        item2 = createSubpageItem(null);
                    }

                    itemRow.addView(item2, itemParams);
                }
                this.subpagesLayout.addView(itemRow);
            }

            // The font is applied again because the rows were just created and did not exist when
            // onCreateView set fonts on the view tree.
            RMFontUtils.setFont(getActivity(), subpagesLayout, FontVariants.DEFAULT_FONT);
            subpagesLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The view id is set to the subpage id so that onClick's default branch and selectItem can
     * select it. The tag carries the Subpage itself for the host listener. A null subpage produces
     * an empty, non-clickable filler. The view is inflated without a parent, and the row supplies
     * its layout params when it is added.
     */
    private TextView createSubpageItem(Subpage subpage) {
        TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.drawer_subpage_item, null);
        if (subpage != null) {
            item.setText(Utils.capitalize(subpage.title));
            item.setOnClickListener(this);
            item.setTag(R.string.viewtag_subpage, subpage);
            item.setId(subpage.id);

            if (subpage.id == selectedItemId)
                item.setSelected(true);
        } else {
            item.setClickable(false);
        }
        return item;
    }


    /**
     * White-label apps always hide the settings row here. The profile header shows only for a
     * logged-in white-label user when showUserProfile is set, and is hidden in every other case.
     * The user site's logo fills the header image and, if the background view exists, a blurred
     * copy fills the background. The title falls back to the site name when it is empty. If the
     * fragment is not attached, the header keeps its current state.
     */
    private void updateHeader() {
        boolean loggedInWhite = RebelUserInfo.isUserLogged() && WhiteLabelHelper.isWhiteLabel();
        if (WhiteLabelHelper.isWhiteLabel()) {
            lateralSettings.setVisibility(View.GONE);
        }
        if (loggedInWhite) {
            if (!isAdded())
                return;
            Resources resources = MyApp.getApp().getResources();
            boolean hasUserProfile = resources.getBoolean(R.bool.showUserProfile);
            if (hasUserProfile) {
                mHeader.setVisibility(View.VISIBLE);

                int userId = RebelUserInfo.getUserSiteId();
                site userSite = RebelUserInfo.getSite(userId);
                if (userSite != null) {
                    if (!Utils.isEmpty(userSite.getDisplay_logo())) {
                        mHeaderImageView.setImageURI(Uri.parse(userSite.getDisplay_logo()));

                        if (mBackgroundImage != null) {
                            ImageRequest request = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(userSite.getDisplay_logo()))
                                    .setPostprocessor(new FrescoUtils.BlurPostprocessor(getActivity()))
                                    .build();

                            // Passing the old controller lets Fresco reuse the existing controller
                            // instead of creating a new one for each update.
                            PipelineDraweeController controller = (PipelineDraweeController)
                                    Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(request)
                                            .setOldController(mBackgroundImage.getController())
                                            .build();
                            mBackgroundImage.setController(controller);
                        }
                    }

                    if (mHeaderTextView != null) {
                        mHeaderTextView.setText(!Utils.isEmpty(userSite.getTitle()) ? userSite.getTitle() : userSite.getName());
                    }
                }

            } else {
                mHeader.setVisibility(View.GONE);
            }
        } else {
            mHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while the fragment is detached. An unknown action calls performClick, which goes
     * through onClick's loadMoreSite case and toggles the list according to its current
     * visibility.
     */
    public void onEvent(ToggleMySites ev) {
        if (isAdded()) {
            if (ev.getAction() == EXPAND_CLICK) {
                collapseSideMenu();
            } else if (ev.getAction() == COLLAPSE_CLICK) {
                loadMoreSite.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
                expandView(mFragmentExpandable1);
            } else
                loadMoreSite.performClick();
        }
    }
    /**
     * updateHeader runs on the thread that posted the event, while the current-site refresh is
     * posted to the UI thread. Nothing happens while no activity is attached.
     */
    public void onEvent(RebelUserSitesUpdated ev){
        if( getActivity() != null ) {
            updateHeader();
            getActivity().runOnUiThread(new SideMenuUpdateSiteRunnable(this));
        }
    }

    /**
     * Writes a subpage list to the disk cache under the key subpages. A null list is skipped.
     */
    static final class SubpagesStoreTask extends AsyncTask<ArrayList<Subpage>, Void, Void> {
        @Override
        protected final Void doInBackground(ArrayList<Subpage>... params) {
            if (params[0] != null)
                ObjectDiskCacher.storeObject(params[0], "subpages");
            return null;
        }
    }


    /**
     * Drops events older than the last one accepted, while equal timestamps pass. For example,
     * after 1000, an event at 999 is ignored and another at 1000 is processed. The timestamp is
     * recorded even when the event carries no subpages or the fragment is detached. Caching runs
     * on a new thread, and the rows are rebuilt only when subpages belong in the drawer.
     */
    public void onEvent(SubpagesUpdated ev) {
        if (lastSubpagesTimestamp > 0 && ev.timestamp < lastSubpagesTimestamp) {
            return;
        }
        lastSubpagesTimestamp = ev.timestamp;
        if (ev.subpages != null && isAdded()) {
            new Thread(new SubpagesCacheRunnable(this, ev)).start();
            if (WhiteLabelHelper.hasSubpagesInNavDrawer())
                updateSubpages(ev.subpages);
        }
    }

    /**
     * Does nothing when no section colours are configured. Otherwise it colours the drawer and its
     * direct ViewGroup and TextView children, recurses into the groups through changeColor, and
     * colours the action bar only when the event allows it. The last step assumes the host is an
     * AppCompatActivity.
     */
    public void onEvent(BackgroundColorChanged ev) {
        if(Constants_variants.sectionColors.isEmpty())
            return;
        mDrawerLayout.setBackgroundColor(ev.getColor());
        for (int i = 0; i < mDrawerLayout.getChildCount(); ++i) {
            if (mDrawerLayout.getChildAt(i) instanceof ViewGroup) {
                ViewGroup nextChild = (ViewGroup) mDrawerLayout.getChildAt(i);
                nextChild.setBackgroundColor(ev.getColor());
                changeColor(nextChild, ev.getColor());
            }else if(mDrawerLayout.getChildAt(i)instanceof TextView){
                TextView nextChild = (TextView)mDrawerLayout.getChildAt(i);
                nextChild.setBackgroundColor(ev.getColor());
            }
        }
        if(ev.canChangeActionbarColor()){
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ev.getColor()));
        }
    }

    /**
     * TextView children get the colour directly, and ViewGroup children are recursed into. The
     * container itself is coloured whenever it has at least one ViewGroup child. Views of other
     * types are left unchanged.
     */
    public void changeColor(ViewGroup container,int color) {
        for (int i = 0; i < container.getChildCount(); ++i) {
            if (container.getChildAt(i) instanceof ViewGroup) {
                ViewGroup nextChild = (ViewGroup) container.getChildAt(i);
                container.setBackgroundColor(color);
                changeColor(nextChild, color);
            } else if (container.getChildAt(i) instanceof TextView) {
                TextView nextChild = (TextView) container.getChildAt(i);
                nextChild.setBackgroundColor(color);
            }
        }
    }

    public ReloadFrontpageCallback getmFrontpageCallback() {
        return frontpageCallback;
    }

    public void setmFrontpageCallback(ReloadFrontpageCallback frontpageCallback) {
        this.frontpageCallback = frontpageCallback;
    }

    /**
     * Acts only when the country row exists and the event asks for a country update. It refreshes
     * the label, then reloads the front page if a callback has been set.
     */
    public void onEvent(UpdateSupPage updateSupPage){
        if(lateralCountry==null||!updateSupPage.updateCountry)
            return;
        lateralCountry.setText(RebelUserInfo.getSelectedSubPage());
        if(frontpageCallback!=null) {
            frontpageCallback.reload();
        }
    }
}
