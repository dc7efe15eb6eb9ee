package com.fennovel.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse.Subpage;
import com.fennovel.android.appwidget.ListProvider;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.bookmarks.BookmarksFragment;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.ReloadFrontpageCallback;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.events.DrawerStateChanged;
import com.fennovel.android.events.GcmIntentService;
import com.fennovel.android.events.NewPostUploaded;
import com.fennovel.android.fragments.AlsoOnFennoVelFragment;
import com.fennovel.android.fragments.ArticlePagerFragment;
import com.fennovel.android.fragments.BootstrapTabFragment;
import com.fennovel.android.fragments.ContentandFeedsFragment;
import com.fennovel.android.fragments.DraftPagerFragment;
import com.fennovel.android.fragments.GetAlertDialogFragmet;
import com.fennovel.android.fragments.InviteFragment;
import com.fennovel.android.fragments.LoadSiteFragment;
import com.fennovel.android.fragments.LogoutDialogFragment;
import com.fennovel.android.fragments.MovePostFragment;
import com.fennovel.android.fragments.MySitesFragment;
import com.fennovel.android.fragments.PermalinkFragment;
import com.fennovel.android.fragments.ProfilePagerFragment;
import com.fennovel.android.fragments.RebelFragmentAbstract;
import com.fennovel.android.fragments.RiverPagerFragment;
import com.fennovel.android.fragments.ScheduledPostsFragment;
import com.fennovel.android.fragments.SectionsPagerFragment;
import com.fennovel.android.fragments.SettingsFragment;
import com.fennovel.android.fragments.SharePostDialogFragment;
import com.fennovel.android.fragments.SideMenuFragment;
import com.fennovel.android.fragments.SiteSettingsFragment;
import com.fennovel.android.fragments.SubPagesConfigFragment;
import com.fennovel.android.fragments.SubmissionsPagerFragment;
import com.fennovel.android.fragments.WebViewArticleFragment;
import com.fennovel.android.fragments.WhoIsHerePagerFragment;
import com.fennovel.android.fragments.adapters.SubPagesAdapter;
import com.fennovel.android.fragments.interfaces.OnAdapterActionListener;
import com.fennovel.android.fragments.stats.AudienceFragment;
import com.fennovel.android.fragments.stats.CommunityHealthFragment;
import com.fennovel.android.fragments.stats.ContributorsPagerFragment;
import com.fennovel.android.fragments.stats.FacebookReferralsFragment;
import com.fennovel.android.fragments.stats.InsightsFragment;
import com.fennovel.android.fragments.stats.StatsReportFragment;
import com.fennovel.android.fragments.stats.TopSocialPagerFragment;
import com.fennovel.android.site;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.VersionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The app's main screen. SideMenuFragment is its drawer. The site's sections (the front page, with
 * its sections as tabs, on white-label builds; a site's pages in the sections pager otherwise) and
 * the screens that the drawer and the other screens ask for are swapped into content_layout.
 */
public class RebelSite extends AppCompatActivity implements SideMenuFragment.OnSlidingMenuClickedListener,
        MySitesFragment.OnOptionSelected, OnAdapterActionListener, RebelFragmentAbstract.OnShowPostListener,
        RebelFragmentAbstract.OnMoveAction, RebelFragmentAbstract.OnPermissionChange,
        RebelFragmentAbstract.OnShowDraftsListener, PermalinkFragment.OnShowAuthorPageListener,
        ReloadFrontpageCallback, RebelUserInfo.LogoutListener, FragmentManager.OnBackStackChangedListener {

    public static final String ACTION_VIEW_POST = "com.fennovel.android.action.VIEW_POST";
    public static final String ACTION_VIEW_COMMENTS = "com.fennovel.android.action.VIEW_COMMENTS";
    public static final String ACTION_VIEW_RIVER = "com.fennovel.android.action.VIEW_RIVER";
    public static final String ACTION_VIEW_USER_SITE = "com.fennovel.android.action.VIEW_USER_SITE";
    public static final String ACTION_VIEW_USER_SITE_BACKSTACK = "com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK";
    public static final String ACTION_VIEW_WHO_IS_HERE = "com.fennovel.android.action.ACTION_VIEW_WHO_IS_HERE";
    public static final String ACTION_SHARE = "com.fennovel.android.action_share";

    /**
     * The site shown: the white-label site with the front page, else the site last opened. -1
     * before any site is shown.
     */
    int siteId = -1;
    /**
     * True when the site shown is one of the user's own sites.
     */
    boolean isUserSite;
    /**
     * The publish permission on the site shown, as BootstrapTabFragment reports it.
     */
    boolean hasAdminPermission;
    /**
     * Null until onCreateOptionsMenu has run.
     */
    Menu optionsMenu;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private SideMenuFragment sideMenu;
    private ViewPager sitePager;
    private TabLayout siteTabs;
    /**
     * Built the first time a site opens in the sections pager; white-label builds never build it.
     */
    private SubPagesAdapter subPagesAdapter;
    /**
     * True while the sections pager, not content_layout, is the screen under the back stack.
     */
    private boolean sitePagerActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_rebel_site);
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = ButterKnife.findById(this, R.id.drawer_layout);
        // Fragments that act on the drawer's state, such as ScheduledPostsFragment, learn of it
        // through DrawerStateChanged.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                EventBus.getDefault().post(new DrawerStateChanged(true));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                EventBus.getDefault().post(new DrawerStateChanged(false));
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        sitePager = ButterKnife.findById(this, R.id.pager);
        siteTabs = ButterKnife.findById(this, R.id.site_tabs);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        if (savedInstanceState == null) {
            sideMenu = SideMenuFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.left_drawer, sideMenu);
            // The user's sites fill the drawer panel that the current-site row expands. White-label
            // builds hide that row.
            if (!WhiteLabelHelper.isWhiteLabel()) {
                transaction.replace(R.id.fragmentExpandable1, MySitesFragment.newInstance());
            }
            transaction.commit();
        } else {
            sideMenu = (SideMenuFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        }
        // A country change in the drawer reloads the home screen.
        sideMenu.setmFrontpageCallback(this);

        EventBus.getDefault().register(this);

        if (savedInstanceState == null) {
            handleIntent(getIntent());

            // The check waits for the version lookup. UpdateCheckListener shows the dialog.
            if (WhiteLabelHelper.updateCheckEnabled()) {
                VersionUtils.checkForUpdate(this, new UpdateCheckListener(this));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows what the starting intent asks for. Posts opened from outside the app (push messages,
     * the widget) and the share dialog go over the home screen, so Back returns to it. Everything
     * else replaces the content, and Back leaves the activity.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        // A new session has no sites stored yet.
        if (intent.getBooleanExtra("justlogged", false)) {
            RebelUserInfo.refreshUserSites(this);
        }

        if (ACTION_VIEW_POST.equals(action) || ACTION_VIEW_COMMENTS.equals(action)) {
            boolean overHome = intent.getBooleanExtra(GcmIntentService.EXTRA_LOAD_RIVER, false);
            if (overHome) {
                openHome(false);
            }
            // VIEW_COMMENTS names the post "post_id", VIEW_POST "postid". A cached post, when
            // given, is shown as it is.
            long postId = intent.getLongExtra(ACTION_VIEW_COMMENTS.equals(action) ? "post_id" : "postid", -1);
            int postSiteId = intent.getIntExtra("site_id", -1);
            Parcelable rebelbloc = intent.getParcelableExtra("rebelbloc");
            if (rebelbloc != null) {
                showFragment(this, ArticlePagerFragment.newInstance(rebelbloc), overHome);
            } else {
                showFragment(this, ArticlePagerFragment.newInstance(postSiteId, postId,
                        intent.getBooleanExtra("scroll_to_comments", false)), overHome);
            }
        } else if (ACTION_VIEW_RIVER.equals(action)) {
            showFragment(this, RiverPagerFragment.newInstance(true), false);
        } else if (ACTION_VIEW_USER_SITE.equals(action) || ACTION_VIEW_USER_SITE_BACKSTACK.equals(action)) {
            openSite(intent.getIntExtra("site_id", -1), null, null, null);
        } else if (ACTION_VIEW_WHO_IS_HERE.equals(action)) {
            showFragment(this, WhoIsHerePagerFragment.newInstance(0), false);
        } else if (ACTION_SHARE.equals(action)) {
            openHome(false);
            SharePostDialogFragment.newInstance(intent.getStringExtra("post_title"),
                    intent.getStringExtra("post_url"), intent.getStringExtra("post_image"))
                    .show(getSupportFragmentManager(), "share");
        } else if (intent.getBooleanExtra(ListProvider.EXTRA_FROM_WIDGET, false)) {
            openHome(false);
            Parcelable rebelbloc = intent.getParcelableExtra("rebelbloc");
            showFragment(this, ArticlePagerFragment.newInstance(rebelbloc), true);
        } else if (intent.hasExtra("url")) {
            // A push message without an event id names the post by its url.
            openHome(false);
            showFragment(this, ArticlePagerFragment.newInstance(intent.getStringExtra("sitename"),
                    intent.getStringExtra("url"), intent.getLongExtra("postid", -1)), true);
        } else if (intent.hasExtra("siteid")) {
            openSite(intent.getIntExtra("siteid", -1), intent.getStringExtra("sitename"),
                    intent.getStringExtra("sitetitle"), intent.getStringExtra("sitelogo"));
        } else {
            // Start and the end of the silent sign-up ask for the river through force_load_river.
            openHome(intent.getBooleanExtra("force_load_river", false));
        }
    }

    /**
     * The home screen. White-label builds show the front page, with its sections as tabs when
     * they are configured so. Other builds show the river, or the user's own site when that was
     * the last screen used, unless the river is forced.
     */
    void openHome(boolean forceRiver) {
        sideMenu.selectItem(R.id.lateralHome);
        if (WhiteLabelHelper.isWhiteLabel()) {
            siteId = WhiteLabelHelper.getWhiteLabelSiteId();
            isUserSite = false;
            if (WhiteLabelHelper.hasSectionsTabs()) {
                showFragment(this, SectionsPagerFragment.newInstance(), false);
            } else {
                // Same home page as SectionsPagerFragment's first tab: an empty home subpage URL
                // becomes a null URL with id -1.
                String homeSubpageUrl = WhiteLabelHelper.getWhiteLabelHomeSubpage();
                int homeSubpageId = WhiteLabelHelper.getWhiteLabelHomeSubpageId();
                if (homeSubpageUrl.isEmpty()) {
                    homeSubpageUrl = null;
                    homeSubpageId = -1;
                }
                showFragment(this, BootstrapTabFragment.newInstance(-194734, siteId, homeSubpageId, homeSubpageUrl, true), false);
            }
            runOnUiThread(new LateralPostRefreshRunnable(this));
        } else if (!forceRiver && RebelUserInfo.getLastScreen() == RebelUserInfo.SCREEN_SITE) {
            openDefaultSite();
        } else {
            RebelUserInfo.setLastScreen(RebelUserInfo.SCREEN_HOME);
            showFragment(this, RiverPagerFragment.newInstance(forceRiver), false);
        }
    }

    /**
     * Opens the user's last own site, or the main site when none was opened yet.
     */
    void openDefaultSite() {
        RebelUserInfo.setLastScreen(RebelUserInfo.SCREEN_SITE);
        openSite(RebelUserInfo.getLastOwnSiteId(), null, null, null);
    }

    /**
     * Shows a site. White-label builds list its posts in content_layout; the other builds show it
     * in the sections pager, with one tab per page. A title or a logo given goes to the action bar.
     */
    void openSite(int siteId, String siteName, String siteTitle, String siteLogo) {
        this.siteId = siteId;
        isUserSite = RebelUserInfo.getUserRebelSitesIds().contains(siteId);

        if (WhiteLabelHelper.isWhiteLabel()) {
            showFragment(this, BootstrapTabFragment.newInstance(siteName, siteId), false);
        } else {
            if (subPagesAdapter == null) {
                subPagesAdapter = new SubPagesAdapter(siteId, getSupportFragmentManager(), this, this);
                sitePager.setAdapter(subPagesAdapter);
                siteTabs.setupWithViewPager(sitePager);
                setSiteTabIcons();
            } else {
                refreshSite(this);
            }
            // The screens stacked over the previous content go; the pager becomes the content.
            sitePagerActive = true;
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showSitePager(true);
        }

        if (!Utils.isEmpty(siteTitle)) {
            getSupportActionBar().setTitle(siteTitle);
        }
        if (!Utils.isEmpty(siteLogo)) {
            FrescoUtils.loadActionBarIcon(siteLogo, (int) getResources().getDimension(R.dimen.actionbar_loaded_logo_size),
                    getResources().getBoolean(R.bool.actionbar_logo_circle), this);
        }
        runOnUiThread(new LateralPostRefreshRunnable(this));
    }

    /**
     * Shows the sections pager and its tabs in place of content_layout, or content_layout again.
     * The tabs show only when the site has pages besides its home.
     */
    public void showSitePager(boolean show) {
        sitePager.setVisibility(show ? View.VISIBLE : View.GONE);
        siteTabs.setVisibility(show && subPagesAdapter != null && subPagesAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        ButterKnife.findById(this, R.id.content_layout).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads the site shown in the sections pager. The pager and its tabs follow through
     * onSubpagesUpdated. Does nothing while no site was opened in the pager.
     */
    static void refreshSite(RebelSite site) {
        if (site.subPagesAdapter != null) {
            site.subPagesAdapter.refreshData(site.siteId);
        }
    }

    /**
     * Puts the fragment into content_layout over the sections pager. Without the back stack it
     * becomes the screen's content, and the screens stacked before it go.
     */
    static void showFragment(RebelSite site, Fragment fragment, boolean addToBackStack) {
        site.replaceContent(fragment, addToBackStack, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void replaceContent(Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!addToBackStack) {
            sitePagerActive = false;
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showSitePager(false);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(R.id.content_layout, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Callbacks may arrive after the state is saved; the change is then lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackStackChanged() {
        // The sections pager comes back once the screens stacked over it are gone.
        showSitePager(sitePagerActive && getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rebel_site, menu);
        optionsMenu = menu;
        // Logged-out users see a login item in place of logout.
        if (!RebelUserInfo.isUserLogged()) {
            menu.findItem(R.id.action_logout).setVisible(false);
            menu.findItem(R.id.action_login).setVisible(true);
        }
        runOnUiThread(new LateralPostRefreshRunnable(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_add_post:
                openNewPost();
                return true;
            case R.id.action_get_alerts:
                new GetAlertDialogFragmet(siteId).show(getSupportFragmentManager(), "");
                return true;
            case R.id.action_logout:
                new LogoutDialogFragment().show(getSupportFragmentManager(), "");
                return true;
            case R.id.action_login:
                startActivity(new Intent(this, Login.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows or hides the add-post icon. Does nothing before the options menu exists;
     * onCreateOptionsMenu runs the update again.
     */
    void updateAddPostIcon(boolean visible) {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.action_add_post).setVisible(visible);
        }
    }

    private void openNewPost() {
        Intent intent = new Intent(this, EditPostActivity.class);
        intent.putExtra(EditPostActivity.ARG_SITE_ID, siteId);
        startActivity(intent);
    }

    /**
     * Lists the posts with the tag over the current screen.
     */
    public void loadTags(String tag) {
        showFragment(this, BootstrapTabFragment.newInstance(-194734, siteId, -1, tag, tag, true, false), true);
    }

    /**
     * The confirmation of LogoutDialogFragment. The user is logged out, and as with the drawer's
     * own logout item the app starts again from Start, which rebuilds the drawer for a logged-out
     * user.
     */
    public void restoreDrawer() {
        RebelUserInfo.logoutUser(this, this);
    }

    @Override
    public void onLogoutCompleted() {
        startActivity(new Intent(this, Start.class));
        finish();
    }

    /**
     * Opens one of the Insights reports, by StatsReportFragment's type constants, for the period
     * and time range given.
     */
    public void openStatsReport(int type, String period, long startTs, long endTs) {
        Fragment report;
        switch (type) {
            case StatsReportFragment.TOP_CONTRIBUTORS:
                report = ContributorsPagerFragment.newInstance(period, startTs, endTs);
                break;
            case StatsReportFragment.COMMUNITY_HEALTH:
                report = CommunityHealthFragment.newInstance(period, startTs, endTs);
                break;
            case StatsReportFragment.TOP_SOCIAL_NETWORK:
                report = TopSocialPagerFragment.newInstance(period, startTs, endTs);
                break;
            case StatsReportFragment.FACEBOOK_REFERRALS:
                report = FacebookReferralsFragment.newInstance(period, startTs, endTs);
                break;
            case StatsReportFragment.AUDIENCE:
                report = AudienceFragment.newInstance(period, startTs, endTs);
                break;
            default:
                report = StatsReportFragment.newInstance(type, period, startTs, endTs);
                break;
        }
        showFragment(this, report, true);
    }

    @Override
    public void onSlidingOptionSelected(View v) {
        drawerLayout.closeDrawers();
        switch (v.getId()) {
            case R.id.lateralHome:
                openHome(false);
                break;
            case R.id.lateralRiver:
                RebelUserInfo.setLastScreen(RebelUserInfo.SCREEN_HOME);
                showFragment(this, RiverPagerFragment.newInstance(false), false);
                break;
            case R.id.lateralMyPage:
                openSite(RebelUserInfo.getUserSiteId(), null, null, null);
                break;
            case R.id.layoutCurrentSite:
                runOnUiThread(new NonWhiteLabelSiteRunnable(this));
                break;
            case R.id.drawer_view_profile:
                showFragment(this, ProfilePagerFragment.newInstance(RebelUserInfo.getUserSiteId()), false);
                break;
            case R.id.lateralBookmarks:
                showFragment(this, BookmarksFragment.newInstance(), false);
                break;
            case R.id.lateralAddPost:
                openNewPost();
                break;
            case R.id.lateralDrafts:
                RebelUserInfo.isUserAdmin(this, new DraftsLoadCallback(this, DraftPagerFragment.TYPE_OPEN_DRAFTS_FOR_REVIEW, false));
                break;
            case R.id.lateralScheduledPosts:
                showFragment(this, ScheduledPostsFragment.newInstance(), false);
                break;
            case R.id.lateralSubmissions:
                showFragment(this, new SubmissionsPagerFragment(), false);
                break;
            case R.id.lateralInsights:
                showFragment(this, InsightsFragment.newInstance(), false);
                break;
            case R.id.lateralSiteSettings:
                showFragment(this, SiteSettingsFragment.newInstance(), false);
                break;
            case R.id.lateralContentFeeds:
                showFragment(this, ContentandFeedsFragment.newInstance(siteSettingsId()), false);
                break;
            case R.id.lateralRebelNav:
                showFragment(this, SubPagesConfigFragment.newInstance(siteSettingsId()), false);
                break;
            case R.id.lateralNotifications:
                // The screen lists the home site's sections, which the side menu keeps on disk.
                startActivity(new Intent(this, NotificationActivity.class).putExtra(NotificationActivity.GET_SUPPAGES,
                        (ArrayList<Subpage>) ObjectDiskCacher.recoverObject("subpages")));
                break;
            case R.id.loadSite:
                showFragment(this, LoadSiteFragment.newInstance(), false);
                break;
            case R.id.lateralAlsoOnFennoVel:
                showFragment(this, AlsoOnFennoVelFragment.newInstance(), false);
                break;
            case R.id.lateralCommunity:
                showFragment(this, BootstrapTabFragment.newInstance(-9243556, siteId, -1, null, false), false);
                break;
            case R.id.lateralInvite:
                showFragment(this, InviteFragment.newInstance(true), false);
                break;
            case R.id.lateralWhoIsHere:
                showFragment(this, WhoIsHerePagerFragment.newInstance(0), false);
                break;
            case R.id.lateralSettings:
            case R.id.drawer_header_settings:
                showFragment(this, SettingsFragment.newInstance(), false);
                break;
            default:
                // The site's sections: the view id is the subpage id, and the tag holds the
                // subpage.
                Subpage subpage = (Subpage) v.getTag(R.string.viewtag_subpage);
                if (subpage != null) {
                    showSubpage(subpage);
                }
                break;
        }
    }

    /**
     * The site whose pages and feeds the drawer edits: the white-label site, else the current
     * site of the drawer, as SiteSettingsFragment picks it.
     */
    private int siteSettingsId() {
        if (WhiteLabelHelper.isWhiteLabel()) {
            return WhiteLabelHelper.getWhiteLabelSiteId();
        }
        return RebelUserInfo.getLastOwnSiteId() != 0 ? RebelUserInfo.getLastOwnSiteId() : RebelUserInfo.getMainSiteId();
    }

    /**
     * A section picked in the drawer, shown as SectionsPagerFragment shows its tabs: type 2 opens
     * its url in a web view, the others list their posts, the last part of the url naming them.
     */
    private void showSubpage(Subpage subpage) {
        if (subpage.type == 2) {
            showFragment(this, WebViewArticleFragment.newInstance(subpage.url), false);
        } else {
            String subpageUrl = subpage.url;
            String[] parts = subpageUrl.split("/");
            if (parts.length > 0) {
                subpageUrl = parts[parts.length - 1].replaceAll("%20", " ");
            }
            showFragment(this, BootstrapTabFragment.newInstance(-194734, WhiteLabelHelper.getWhiteLabelSiteId(),
                    subpage.id, subpageUrl, subpage.title, false, false), false);
        }
    }

    @Override
    public void onSiteSelected(site s) {
        RebelUserInfo.setLastOwnSiteId(s.getSiteid());
        sideMenu.updateCurrentSite();
        drawerLayout.closeDrawers();
        openDefaultSite();
    }

    @Override
    public void onSubpagesUpdated(long timestamp) {
        // The adapter also reports while it is built, before the pager has it.
        if (sitePager.getAdapter() != null) {
            subPagesAdapter.notifyDataSetChanged();
            siteTabs.setTabsFromPagerAdapter(subPagesAdapter);
            setSiteTabIcons();
        }
    }

    /**
     * A private page of the user's own site gets a lock.
     */
    private void setSiteTabIcons() {
        for (int i = 0; i < siteTabs.getTabCount(); i++) {
            siteTabs.getTabAt(i).setIcon(subPagesAdapter.getTabIconDrawable(i));
        }
    }

    @Override
    public void onShowTabs(boolean show) {
        siteTabs.setVisibility(show && sitePager.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * A page that opens its link outside the app needs nothing from this screen.
     */
    @Override
    public void onExternalSourceShown() {
    }

    @Override
    public void onShowPost(int siteId, long postId) {
        showFragment(this, ArticlePagerFragment.newInstance(siteId, postId), true);
    }

    @Override
    public void onShowPost(int siteId, long postId, String postUrl, String analyticsSection) {
        showFragment(this, ArticlePagerFragment.newInstance(siteId, postId, postUrl, analyticsSection), true);
    }

    @Override
    public void onShowPost(int position, ArrayList<RebelBlocObject> blocs, boolean addToBackStack, boolean customizeActionBar, String postUrl, String analyticsSection) {
        // The site id is taken from the first bloc, so blocs must not be empty.
        showFragment(this, ArticlePagerFragment.newInstance(blocs.get(0).getSite_id(), blocs, position, customizeActionBar, postUrl, analyticsSection), addToBackStack);
    }

    @Override
    public void onShowPostAnimated(int position, ArrayList<RebelBlocObject> blocs, boolean addToBackStack, boolean swipeLeft, boolean customizeActionBar) {
        // A left swipe slides the new page in from the left and the old one out to the right.
        replaceContent(ArticlePagerFragment.newInstance(blocs.get(0).getSite_id(), blocs, position, customizeActionBar), addToBackStack,
                swipeLeft ? R.anim.slide_in_left : R.anim.slide_in_right,
                swipeLeft ? R.anim.slide_out_right : R.anim.slide_out_left);
    }

    /**
     * BootstrapTabFragment's move action: the posts are reordered in MovePostFragment, which its
     * action mode closes with a Back.
     */
    @Override
    public void OnMoveActivated(int position, int subpageId, int siteId, ArrayList<RebelBlocObject> rebelblocs) {
        showFragment(this, MovePostFragment.newInstance(rebelblocs, siteId, subpageId, position), true);
    }

    @Override
    public void OnPermissionChanged(boolean canView, boolean canPost, boolean canEdit, boolean canComment, boolean canDelete, boolean canManage) {
        hasAdminPermission = canPost;
        runOnUiThread(new LateralPostRefreshRunnable(this));
    }

    /**
     * The drafts of the user's site. DraftsLoadCallback picks the list or the paged view, opening
     * the paged view on the given page.
     */
    @Override
    public void onShowDrafts(int page) {
        RebelUserInfo.isUserAdmin(this, new DraftsLoadCallback(this, page, true));
    }

    @Override
    public void onShowAuthorPage(int authorId) {
        showFragment(this, ProfilePagerFragment.newInstance(authorId), true);
    }

    @Override
    public void reload() {
        openHome(false);
    }

    /**
     * NewPostIntentService posts this from its own thread; the site shown reloads when the post
     * went to it.
     */
    public void onEvent(NewPostUploaded event) {
        if (event.siteId == siteId) {
            runOnUiThread(new SiteRefreshRunnable(this));
        }
    }
}
