/*
 * Keeps the signed-in user's session, chosen site and page ids, and local records of sites,
 * sub-pages, bookmarks and cached images, all in static members backed by private
 * SharedPreferences and a SQLite database reached through DAO objects. Most accessors open storage
 * lazily through initStorage, so callers need no setup call first: preference-only paths open just
 * the preferences, and database paths also build the DAO session. applySettings turns a server
 * Settings object into stored user info, site rows and ids, and getSiteSubPages later expands each
 * site's stored JSON into sub-page rows. Several getters block their caller while a FutureTask on
 * a new thread reads disk-cached settings or stages. completeLogout clears the session, rows,
 * preferences, cookies and caches in one pass.
 */
package com.fennovel.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.fennovel.android.Bookmark;
import com.fennovel.android.CacheImage;
import com.fennovel.android.MyApp;
import com.fennovel.android.PostCacheImage;
import com.fennovel.android.api.bootstrap_whitelabel.GeneratedEndPoint;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.api.core.NotificationSettingsResponce;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.api.subpages.SubPagesServices;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.dao.BookmarkDao;
import com.fennovel.android.dao.CacheImageDao;
import com.fennovel.android.dao.DaoMaster;
import com.fennovel.android.dao.DaoSession;
import com.fennovel.android.dao.PostCacheImageDao;
import com.fennovel.android.dao.siteDao;
import com.fennovel.android.dao.sub_pageDao;
import com.fennovel.android.dao.sub_page_tagDao;
import com.fennovel.android.events.RebelUserSitesUpdated;
import com.fennovel.android.events.UserLoginEvent;
import com.fennovel.android.site;
import com.fennovel.android.sub_page;
import com.fennovel.android.sub_page_tag;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.GCMUtils;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.TweetNativeHelper;
import com.fennovel.android.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;

public class RebelUserInfo {


    /**
     * Values stored under the "lastusedscreen" preference; getLastScreen falls back to SCREEN_HOME
     * when nothing is stored.
     */
    public static final int SCREEN_HOME = 1;
    public static final int SCREEN_SITE = 2;
    /**
     * Prefix joined to a server site id to form a disk cache key, so site 42 maps to
     * "CACHE_STAGES_KEYS_42"; completeLogout removes one such key per stored site.
     */
    public static final String CACHE_STAGES_KEY_PREFIX = "CACHE_STAGES_KEYS_";
    /**
     * Keys of ObjectDiskCacher entries for the settings objects; completeLogout removes both.
     */
    public final static String SETTINGS_KEY = "user_settings";
    public final static String NOTIFICATION_SETTINGS_KEY = "push_notification_settings";
    /**
     * Role codes chosen in applySettings from a site's permissions; a site graded READ_ONLY is
     * never stored.
     */
    public static final int OWNER = 0;
    public static final int ADMINISTRATOR = 1;
    public static final int CO_OWNER = 2;
    public static final int READ_ONLY = 3;
    /**
     * Database handles stay null until initStorage(false) runs, and preferences can be open while
     * they are still null, so each database method checks its own DAO field rather than
     * preferences.
     */
    private static DaoMaster.DevOpenHelper dbHelper = null;
    private static SQLiteDatabase database = null;
    private static DaoSession daoSession = null;
    private static DaoMaster daoMaster = null;
    private static siteDao sitesDao = null;
    private static sub_pageDao subPageDao = null;
    /**
     * In-memory copy of the "sessionid" preference; null means either not read yet or no session
     * stored.
     */
    private static String sessionId = null;
    private static String selectedSubPage = null;
    private static SharedPreferences preferences = null;
    private static sub_page_tagDao subPageTagDao;
    /**
     * -1 marks an unknown parent site; getParentSiteId rereads the preference whenever the value
     * is zero or below.
     */
    private static int parentSiteId = -1;
    // My sites ids
    private static int mainSiteId;
    /**
     * Zero, the default, or any negative value makes the matching getter reread the preference, so
     * these act as lazily filled caches.
     */
    private static int userSiteId;
    private static int userId;
    private static BookmarkDao bookmarkDao;
    /**
     * The getters for these two reread preferences on every call, so the fields only hold the last
     * value read or written.
     */
    private static int lastOwnSiteId;
    private static int lastOwnSubPage;

    /**
     * Only written by getLastScreen and setLastScreen; reads always go back to preferences.
     */
    private static int lastScreen;
    private static CacheImageDao cacheImageDao;
    private static PostCacheImageDao postCacheImageDao;

    // Stores the user info and the sites the user may edit from the loaded settings
    static void applySettings(Settings settings) {
        // User info is written only when the settings carry a user, leaving earlier stored values
        // otherwise.
        Settings.User user = settings.user;
        if (user != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setMailchimp_username(user.mailchimpUsername);
            userInfo.setIs_active(user.isActive);
            userInfo.setId(user.id);
            userInfo.setEmail(user.email);
            setUserInfo(userInfo);
        }

        ArrayList<Settings.Site> settingsSites = settings.sites;
        ArrayList<site> sites = new ArrayList<>();

        if (settingsSites != null) {
            Gson gson = Utils.getGson();
            for (Settings.Site settingsSite : settingsSites) {
                // The role comes from permissions and ids: with deleteSite true, site id 42 and
                // user id 7 give CO_OWNER, while site id 7 with user id 7 gives OWNER; editSite
                // alone gives ADMINISTRATOR.
                int role;
                if (settingsSite.permissions.deleteSite && settingsSite.id != getUserId()) {
                    role = CO_OWNER;
                } else if (settingsSite.permissions.deleteSite) {
                    role = OWNER;
                } else if (settingsSite.permissions.editSite) {
                    role = ADMINISTRATOR;
                } else {
                    role = READ_ONLY;
                }

                // Read-only sites are dropped here, so the stored site list holds only sites the
                // user can edit or delete.
                if (role != READ_ONLY) {
                    site newSite = new site();
                    newSite.setName(settingsSite.name);
                    newSite.setDisplay_logo(settingsSite.displayLogo);
                    newSite.setTitle(settingsSite.title);
                    newSite.setSiteid(settingsSite.id);
                    newSite.setAbout_html(settingsSite.aboutHtml);
                    newSite.setUser_facebook_name(settingsSite.userFacebookName);
                    newSite.setUser_twitter_name(settingsSite.userTwitterName);
                    // The full site JSON and its sub-page JSON are kept on the row;
                    // refreshUserSubPages parses the sub-page JSON later to build sub-page rows.
                    newSite.setOrigjson(gson.toJson(settingsSite));
                    newSite.setSubpages_json(gson.toJson(settingsSite.subpages));
                    sites.add(newSite);
                }
            }

            // When no site survives the role filter, the stored sites and the main site id keep
            // their earlier values.
            if (sites.size() > 0) {
                setUserSites(sites);
                if (WhiteLabelHelper.isWhiteLabel()) {
                    if (settings.parentSite != null) {
                        setParentSiteId(settings.parentSite.id);
                    }
                    // On white label builds the user's own site wins when it has a positive id,
                    // else the first stored site; other builds always take the first site.
                    setMainSiteId(settings.userSite != null && settings.userSite.id > 0 ? settings.userSite.id : sites.get(0).getSiteid());
                } else {
                    setMainSiteId(sites.get(0).getSiteid());
                }
            }
        }

        // Set independently of the site list, so it is stored even when every site was read-only.
        if (settings.userSite != null) {
            setUserSiteId(settings.userSite.id);
        }

        // Posted sticky on every call, so subscribers registering later still receive the latest
        // update.
        EventBus.getDefault().postSticky(new RebelUserSitesUpdated(true));
    }

    /**
     * With pref true only the preferences are opened; with false the database is opened writable
     * and every DAO field is filled from one new session.
     */
    private static void initStorage(boolean pref) {
        // Reassigned on every call, including calls made only to open the database.
        preferences = MyApp.getApp().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
        if (!pref) {
            dbHelper = new DaoMaster.DevOpenHelper(MyApp.getApp(), "fennovel_db", null);
            database = dbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
            daoSession = daoMaster.newSession();
            sitesDao = daoSession.getSiteDao();
            subPageDao = daoSession.getSub_pageDao();
            subPageTagDao = daoSession.getSub_page_tagDao();
            bookmarkDao = daoSession.getBookmarkDao();
            cacheImageDao = daoSession.getCacheImageDao();
            postCacheImageDao = daoSession.getPostCacheImageDao();

        }

    }

    /**
     * Reads the preference once and then serves the static copy; returns null when no session was
     * ever stored.
     */
    public static String getSessionId() {

        if (preferences == null) {
            initStorage(true);
        }

        if (sessionId == null) {
            sessionId = preferences.getString("sessionid", null);
        }

        return sessionId;
    }

    /**
     * Device registration happens only when no session existed before this call, because the check
     * runs before the new id is stored.
     */
    public static void setSessionId(String sessionId) {
        if (!RebelUserInfo.isUserLogged()) {
            GCMUtils.registerDeviceForGCM();
        }


        if (preferences == null) {
            // Opens the database as well, not only preferences, when storage is still closed.
            initStorage(false);
        }

        RebelUserInfo.sessionId = sessionId;

        preferences.edit().putString("sessionid", sessionId).apply();
        // The event carries whether a session now exists, so passing null reports a logout.
        EventBus.getDefault().post(new UserLoginEvent(isUserLogged()));
    }

    public static String getSelectedSubPage() {

        if (preferences == null) {
            initStorage(true);
        }

        // An empty string, not null, is returned when nothing was selected.
        if (selectedSubPage == null)
            selectedSubPage = preferences.getString("selected_subPage", "");

        return selectedSubPage;
    }

    public static void setSelectedSubPage(String subPage) {

        if (preferences == null) {
            initStorage(true);
        }

        selectedSubPage = subPage;
        // Written with commit, which is synchronous, before Constants_variants.setUpConstant runs
        // and the generated endpoint is pointed at Constants.basehost.
        preferences.edit().putString("selected_subPage", subPage).commit();
        //change Constants
        Constants_variants.setUpConstant();
        GeneratedEndPoint.getInstance().setUrl(Constants.basehost);
    }

    public static int getParentSiteId() {

        if (preferences == null) {
            initStorage(true);
        }


        // Values of zero or below reread the preference, which yields -1 when the key is absent.
        if (parentSiteId <= 0)
            parentSiteId = preferences.getInt("parentSiteId", -1);
        return parentSiteId;
    }

    public static void setParentSiteId(int parentSiteId) {
        if (preferences == null) {
            initStorage(false);
        }

        RebelUserInfo.parentSiteId = parentSiteId;
        preferences.edit().putInt("parentSiteId", parentSiteId).apply();
    }

    /**
     * Returns every stored site row with no filter; the DAO is opened here when needed, which also
     * opens preferences.
     */
    public static List<site> getUserSites() {

        if (sitesDao == null) {
            initStorage(false);
        }

        List<site> siteList = sitesDao.queryBuilder().list();

        return siteList;

    }

    /**
     * Upserts every new site, then deletes old rows missing from the new list only when the counts
     * differ. With old A,B,C and new A,B, C is deleted and a sticky update is posted; with old A,B
     * and new A,D, nothing is deleted and B stays.
     */
    public static void setUserSites(ArrayList<site> sites) {

        // Read before the upserts so the comparison below sees the previous set; membership uses
        // List.contains, so it depends on the site class's equals.
        List<site> oldSites = getUserSites();

        for (int i = 0; i < sites.size(); i++) {
            sitesDao.insertOrReplace(sites.get(i));
        }

        if (oldSites.size() != sites.size()) {
            for (int i = 0; i < oldSites.size(); i++) {
                if (!sites.contains(oldSites.get(i))) {
                    sitesDao.delete(oldSites.get(i));
                }
            }
            EventBus.getDefault().postSticky(new RebelUserSitesUpdated(true));
        }

    }


    /**
     * Returns the sub-page rows of the site with this server id, or an empty list when no such
     * site is stored; never returns null.
     */
    public static List<sub_page> getSiteSubPages(int siteId) {

        if (subPageDao == null) {
            initStorage(false);
        }

        site site = getSite(siteId);

        List<sub_page> subPages;

        if (site == null) {
            subPages = new ArrayList<>();
        } else {
            // Sub-page rows point at the site's local row id (getId), not the server site id
            // passed in.
            subPages = subPageDao.queryBuilder().where(sub_pageDao.Properties.SiteId.eq(site.getId())).list();
            // When no rows exist yet, they are rebuilt from the site's stored sub-page JSON and
            // queried again.
            if (subPages == null || subPages.size() == 0) {
                //retrieve local pages
                refreshUserSubPages(site);
                subPages = subPageDao.queryBuilder().where(sub_pageDao.Properties.SiteId.eq(site.getId())).list();
            }

            if (subPages == null) {
                subPages = new ArrayList<>();
            }
        }

        return subPages;

    }


    /**
     * Parses the site's stored sub-page JSON array and upserts one row per element with its tags;
     * the local list built alongside is not returned.
     */
    public static void refreshUserSubPages(site site) {


        ArrayList<sub_page> subPages = new ArrayList<sub_page>();
        JSONArray array;
        sub_page subPage;

        try {

            // Each element must carry status, id, isPublic, title, url, about_html, site_id,
            // order, type and a tags array; a missing key throws JSONException.
            array = new JSONArray(site.getSubpages_json());

            for (int i = 0; i < array.length(); i++) {
                JSONObject tempObject = array.getJSONObject(i);
                subPage = new sub_page();
                subPage.setStatus(tempObject.getInt("status"));
                subPage.setSubpageid(tempObject.getInt("id"));
                subPage.setIspublic(tempObject.getBoolean("isPublic"));
                subPage.setTitle(tempObject.getString("title"));
                subPage.setUrl(tempObject.getString("url"));
                subPage.setAbout_html(tempObject.getString("about_html"));
                subPage.setSiteid(tempObject.getInt("site_id"));
                subPage.setOrder(tempObject.getInt("order"));
                subPage.setType(tempObject.getInt("type"));
                // setSiteid keeps the server site id from the JSON while setSiteId links the row
                // to the local site row used by getSiteSubPages.
                subPage.setSiteId(site.getId());
                subPage.setOrigjson(tempObject.toString());
                // Tags arrive as a JSON array of strings and are decoded with Gson into a String
                // array for addOrReplaceSubPage.
                String[] tags = MyApp.GSON().fromJson(tempObject.getJSONArray("tags").toString(), String[].class);
                addOrReplaceSubPage(subPage, tags);
                subPages.add(subPage);

            }
        } catch (JSONException | NullPointerException e) {
            // A JSON error or a null value stops the loop; sub-pages upserted before the failing
            // element stay stored.
            Utils.printOrSendLog(e.getMessage());
        }

    }

    /**
     * Answers through the callback: with cached settings it reports whether the parent site exists
     * and grants editSite; otherwise it fetches settings from the server.
     */
    public static void isUserAdmin(Context ctx, final Callback<Boolean> callback) {

        // getCachedSettings blocks this thread until the disk read finishes.
        Settings settings = getCachedSettings();

        if (settings != null) {
            if (settings.parentSite != null) {
                setParentSiteId(settings.parentSite.id);
            }

            // A missing parent site reports false; the response argument is null because no HTTP
            // response is involved.
            callback.success(settings.parentSite != null && settings.parentSite.permissions.editSite, null);
        } else {
            refreshSettings(ctx, new ParentSiteIdCallback(callback));
        }

    }

    /**
     * Looks up by server site id; returns null when no row matches.
     */
    public static site getSite(int siteId) {

        if (sitesDao == null) {
            initStorage(false);
        }

        site site = (com.fennovel.android.site) sitesDao.queryBuilder().where(siteDao.Properties.Siteid.eq(siteId)).unique();
        return site;
    }

    /**
     * Same lookup as by id, matched on the site name column instead.
     */
    public static site getSite(String siteName) {

        if (sitesDao == null) {
            initStorage(false);
        }

        site site = (com.fennovel.android.site) sitesDao.queryBuilder().where(siteDao.Properties.Name.eq(siteName)).unique();

        return site;
    }

    /**
     * Collects the server ids of all stored sites in query order; empty when no sites are stored.
     */
    public static ArrayList<Integer> getUserRebelSitesIds() {

        ArrayList<Integer> ids = new ArrayList<>();

        List<site> _sites = getUserSites();

        for (int i = 0; i < _sites.size(); i++) {
            ids.add(_sites.get(i).getSiteid());
        }

        return ids;
    }

    /**
     * Fetches settings from the server and hands the result to SettingsApplyCallback with the
     * context.
     */
    public static void refreshUserSites(Context context) {

        refreshSettings(context, new SettingsApplyCallback(context));

    }

    /**
     * Starts GCM deregistration and hands the context and listener to the LogoutCompletionTask it
     * receives.
     */
    public static void logoutUser(Context context, final LogoutListener listener) {

        GCMUtils.deRegisterDeviceFromGCM(new LogoutCompletionTask(context, listener));
    }

    /**
     * Tears down all user state in order: server logout, per-site stage caches, site rows, session
     * cache, ids, external logins, preferences, cookies and caches, then the listener.
     */
    public static void completeLogout(Context context, final LogoutListener listener) {
        // The logout request is sent asynchronously and its result is only logged; local teardown
        // does not wait for it.
        FennoVelRequestUtils.getRestAdapter().create(CoreServices.class).logout(new LogoutLoggingCallback());

        //delete cached stages for all sites
        List<site> sitesToDelete = getUserSites();


        // Stage caches are removed before the site rows are deleted, because the keys are built
        // from those rows' server ids.
        for (int j = 0; j < sitesToDelete.size(); j++) {
            ObjectDiskCacher.removeObject(CACHE_STAGES_KEY_PREFIX + sitesToDelete.get(j).getSiteid());
        }

        //clear DB related data
        sitesDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        // Clears the DAO session's cached entities after the bulk delete, which runs without
        // detaching them.
        daoSession.clear();

        //clear user info
        sessionId = null;
        // These setters also write zeros to preferences, which editor.clear below then wipes.
        setMainSiteId(0);
        setUserSiteId(0);
        setUserId(0);

        LoginManager.getInstance().logOut();

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("siteid");
        editor.remove("userid");
        editor.remove("sessionid");
        editor.remove("twitter_access_token2");
        editor.remove("twitter_access_token_secret2");
        // SharedPreferences applies clear before any other edits in the same editor, so every key
        // in this file is removed, not only those listed.
        editor.clear();
        editor.apply();
        TweetNativeHelper.logout();
        // The sync manager is created before removing cookies, which the older WebView cookie API
        // needs.
        CookieSyncManager.createInstance(MyApp.getApp());
        CookieManager.getInstance().removeAllCookie();
        CachedStringDownload.clearCache();
        MyApp.clearCache();
        ObjectDiskCacher.removeObject(RebelUserInfo.SETTINGS_KEY);
        ObjectDiskCacher.removeObject(RebelUserInfo.NOTIFICATION_SETTINGS_KEY);
        // The listener is optional; when present it is called last, after every cache is cleared.
        if (listener != null)
            listener.onLogoutCompleted();
    }

    /**
     * Rereads the preference on each call and falls back to the main site id when nothing is
     * stored, so -1 comes back only when both are unset.
     */
    public static int getLastOwnSiteId() {

        if (preferences == null) {
            initStorage(true);
        }

        lastOwnSiteId = preferences.getInt("lastownsiteid", -1);

        if (lastOwnSiteId == -1) {
            lastOwnSiteId = RebelUserInfo.getMainSiteId();
        }

        return lastOwnSiteId;
    }

    public static void setLastOwnSiteId(int siteId) {

        if (preferences == null) {
            initStorage(true);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastownsiteid", siteId);
        editor.apply();
        lastOwnSiteId = siteId;
    }

    /**
     * White label builds always report SCREEN_HOME; other builds return the stored screen or
     * SCREEN_HOME when none is stored.
     */
    public static int getLastScreen() {
        if (!WhiteLabelHelper.isWhiteLabel()) {
            if (preferences == null) {
                initStorage(true);
            }
            lastScreen = preferences.getInt("lastusedscreen", -1);

            if (lastScreen == -1) {
                lastScreen = RebelUserInfo.SCREEN_HOME;
            }
            return lastScreen;
        }
        return RebelUserInfo.SCREEN_HOME;
    }

    public static void setLastScreen(int screen) {

        if (preferences == null) {
            initStorage(true);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastusedscreen", screen);
        editor.apply();
        lastScreen = screen;

    }

    /**
     * Returns -1 when no sub-page was stored.
     */
    public static int getLastOwnSubPage() {
        if (preferences == null) {
            initStorage(true);
        }
        lastOwnSubPage = preferences.getInt("lastownsubpageid", -1);
        return lastOwnSubPage;
    }

    /**
     * The static field is not updated here; getLastOwnSubPage rereads the preference anyway.
     */
    public static void setLastOwnSubPage(int lastOwnSubPage) {

        if (preferences == null) {
            initStorage(true);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("lastownsubpageid", lastOwnSubPage);
        editor.apply();
    }

    /**
     * Returns the static value when positive, else rereads the "siteid" preference, giving -1 when
     * absent.
     */
    public static int getMainSiteId() {

        if (preferences == null) {
            initStorage(true);
        }

        if (mainSiteId <= 0) {
            mainSiteId = preferences.getInt("siteid", -1);
        }

        return mainSiteId;
    }

    /**
     * Writes preferences before the field; apply updates the in-memory preferences at once, so
     * reads right after see the new value.
     */
    public static void setMainSiteId(int id) {
        if (preferences == null) {
            initStorage(true);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("siteid", id);
        editor.apply();
        mainSiteId = id;

        // getLastOwnSiteId falls back to the main site id just set, so this branch runs only when
        // no last own site is stored and id is -1; the id is then written as the last own
        // sub-page.
        if (RebelUserInfo.getLastOwnSiteId() == -1) {
            RebelUserInfo.setLastOwnSubPage(id);
        }

    }

    /**
     * Same lazy rule as getMainSiteId, reading the "usersiteid" preference.
     */
    public static int getUserSiteId() {


        if (preferences == null) {
            initStorage(true);
        }


        if (userSiteId <= 0) {
            userSiteId = preferences.getInt("usersiteid", -1);
        }

        return userSiteId;
    }

    public static void setUserSiteId(int id) {

        if (preferences == null) {
            initStorage(true);
        }


        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("usersiteid", id);
        editor.apply();
        userSiteId = id;
        // Here getLastOwnSiteId falls back to the main site id, so this runs only when no last own
        // site is stored and the main site id also resolves to -1.
        if (RebelUserInfo.getLastOwnSiteId() == -1) {
            RebelUserInfo.setLastOwnSubPage(id);
        }

    }

    /**
     * Builds a new object from preferences on each call, with defaults of empty strings, false and
     * -1 for absent keys.
     */
    public static UserInfo getUserInfo() {
        if (preferences == null) {
            initStorage(true);
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setMailchimp_username(preferences.getString("mailchimp_username", ""));
        userInfo.setIs_active(preferences.getBoolean("is_active", false));
        userInfo.setId(preferences.getInt("id", -1));
        userInfo.setEmail(preferences.getString("email", ""));

        return userInfo;
    }

    /**
     * The id is stored under "id", a key separate from "userid", which getUserId reads.
     */
    public static void setUserInfo(UserInfo inf) {
        if (preferences == null) {
            initStorage(true);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mailchimp_username", inf.getMailchimp_username());
        editor.putBoolean("is_active", inf.isIs_active());
        editor.putInt("id", inf.getId());
        editor.putString("email", inf.getEmail());
        editor.apply();
    }

    /**
     * Returns the cached id when positive, else the "userid" preference or -1.
     */
    public static int getUserId() {


        if (preferences == null) {
            initStorage(true);
        }


        if (userId <= 0) {
            userId = preferences.getInt("userid", -1);
        }
        return userId;
    }

    public static void setUserId(int id) {

        if (preferences == null) {
            initStorage(true);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userid", id);
        editor.apply();
        userId = id;
    }

    /**
     * Asks the session-check URL, retrying empty answers, and returns false only when the reply
     * parses and session_valid is false.
     */
    public static boolean checkSession() {

        int count = 0;
        String resp = null;
        JSONObject json;

        try {
            // An empty or null response counts as a failed attempt; after the fifth attempt count
            // is 5 and the loop stops.
            while (resp == null || resp.equals("")) {

                resp = CachedStringDownload.getStringFromUrl(Constants.check_session, "jsoncaches", 0L, true, getSessionId());
                count++;

                if (count > 4) {
                    break;
                }

            }

            json = new JSONObject(resp);

            // A reply lacking session_valid throws JSONException and ends in the true result
            // below.
            if (!json.getBoolean("session_valid")) {
                return false;
            }

        } catch (JSONException | CachedStringDownload.ConnectionException | CachedStringDownload.AuthException ignored) {
        }

        // Reached on a valid session and also after a JSON, connection or auth exception.
        return true;

    }

    /**
     * Matches on the server sub-page id; may rebuild rows through getSiteSubPages and returns null
     * when nothing matches.
     */
    public static sub_page getSubPage(int siteId, int pageId) {

        List<sub_page> pages = getSiteSubPages(siteId);

        for (int i = 0; i < pages.size(); i++) {

            if (pages.get(i).getSubpageid() == pageId) {
                return pages.get(i);
            }

        }

        return null;
    }

    /**
     * Upserts the page, then one tag row per title linked to the page row.
     */
    public static void addOrReplaceSubPage(sub_page page, String[] tags) {

        subPageDao.insertOrReplace(page);

        if (subPageTagDao == null) {
            initStorage(false);
        }

        for (String tag : tags) {

            sub_page_tag tmpTag = new sub_page_tag();
            tmpTag.setTitle(tag);
            // getId is read after insertOrReplace has run, so the tag rows point at the stored
            // page row.
            tmpTag.setSubpagetag_relation(page.getId());
            subPageTagDao.insertOrReplace(tmpTag);
        }

    }

    /**
     * Upserts only the page row; existing tag rows are left as they are.
     */
    public static void addOrReplaceSubPage(sub_page page) {
        subPageDao.insertOrReplace(page);
    }

    /**
     * Bookmarks of one site, highest row id first; an empty list stands in for a null result.
     */
    public static List<Bookmark> getLocalBookmarks(int siteID) {

        if (bookmarkDao == null) {
            initStorage(false);
        }

        List<Bookmark> bookmarks = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.SiteId.eq(siteID)).orderDesc(BookmarkDao.Properties.Id).list();

        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
        }

        return bookmarks;
    }

    /**
     * Returns the row id of the inserted or replaced bookmark.
     */
    public static long addOrReplaceBookmark(Bookmark bookmark) {
        if (bookmarkDao == null) {
            initStorage(false);
        }
        return bookmarkDao.insertOrReplace(bookmark);
    }

    /**
     * Deletes by local row id.
     */
    public static void removeBookmark(Long bookmarkId) {

        if (bookmarkDao == null) {
            initStorage(false);
        }
        bookmarkDao.deleteByKey(bookmarkId);
    }

    /**
     * Finds the single bookmark for a site and post pair, or null when none exists.
     */
    public static Bookmark getBookmark(long siteId, long postId) {

        if (bookmarkDao == null) {
            initStorage(false);
        }

        Bookmark bookmark = bookmarkDao.queryBuilder().where(BookmarkDao.Properties.SiteId.eq(siteId), BookmarkDao.Properties.PostId.eq(postId)).unique();

        return bookmark;

    }

    /**
     * Matches on URL alone, whatever the usage flags are.
     */
    public static CacheImage getCacheImage(String url) {
        if (cacheImageDao == null) {
            initStorage(false);
        }

        CacheImage image = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Url.eq(url)).unique();
        return image;
    }

    /**
     * All three flags must equal the arguments: an image marked for both frontpage and widget is
     * not found with (true, false, false).
     */
    public static CacheImage isImageInCache(String url, boolean wasUsedOnFrontpage, boolean wasUsedOnWidget, boolean wasUsedOnBookmark) {

        if (cacheImageDao == null) {
            initStorage(false);
        }

        CacheImage image = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Url.eq(url),
                CacheImageDao.Properties.IsFrontpage.eq(wasUsedOnFrontpage),
                CacheImageDao.Properties.IsWidget.eq(wasUsedOnWidget),
                CacheImageDao.Properties.IsBookmark.eq(wasUsedOnBookmark)).unique();

        return image;

    }

    public static void removeCacheImage(CacheImage image) {
        if (cacheImageDao == null) {
            initStorage(false);
        }

        cacheImageDao.delete(image);
    }

    /**
     * Clears the requested usage flags on every image linked to the post; images left with no flag
     * are deleted with their bitmap and their link rows for this post, others are updated.
     */
    public static void removeCacheImageFromPost(long postId, boolean wasUsedOnFrontpage, boolean wasUsedOnWidget, boolean wasUsedOnBookmark) {


        if (cacheImageDao == null || postCacheImageDao == null) {
            initStorage(false);
        }

        List<PostCacheImage> postCacheImages = postCacheImageDao.queryBuilder().where(PostCacheImageDao.Properties.PostId.eq(postId)).list();

        // Collects the linked image ids so the images can be loaded in one IN query.
        List<Long> postImagesIds = new ArrayList<>(postCacheImages.size());

        for (int i = 0; i < postCacheImages.size(); i++) {
            postImagesIds.add(postCacheImages.get(i).getCacheImageId());
        }

        List<CacheImage> cacheImages = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Id.in(postImagesIds)).list();

        List<CacheImage> removeCacheImages = new ArrayList<>();
        List<PostCacheImage> removePostImages = new ArrayList<>();

        for (CacheImage image : cacheImages) {
            if (wasUsedOnFrontpage)
                image.setIsFrontpage(false);
            if (wasUsedOnWidget)
                image.setIsWidget(false);
            if (wasUsedOnBookmark)
                image.setIsBookmark(false);
            // A null flag counts as unused, so an image flagged frontpage and widget survives a
            // frontpage-only call but goes when widget is cleared too.
            if ((image.getIsFrontpage() == null || !image.getIsFrontpage())
                    && (image.getIsWidget() == null || !image.getIsWidget()) &&
                    (image.getIsBookmark() == null || !image.getIsBookmark())) {
                //don't need it any more
                removeCacheImages.add(image);
                ObjectDiskCacher.removeBitmapObject(image.getUrl());
                // Only link rows of this post that point at the removed image are queued for
                // deletion.
                for (int i = 0; i < postCacheImages.size(); i++) {

                    if (postCacheImages.get(i).getCacheImageId() == image.getId()) {
                        removePostImages.add(postCacheImages.get(i));
                    }

                }
            } else {
                // Images still in some use keep their row with the cleared flags saved.
                cacheImageDao.update(image);
            }

        }

        // Deletions are batched in transactions after the loop, images first, then link rows.
        cacheImageDao.deleteInTx(removeCacheImages);
        postCacheImageDao.deleteInTx(removePostImages);

    }

    /**
     * Sets the frontpage flag to false on every cache image row with one SQL update, leaving rows,
     * links and bitmaps in place.
     */
    public static void markEveryFrontpageAsUnused() {
        if (cacheImageDao == null) {
            initStorage(false);
        }

        // The column name comes from the DAO property so the statement follows the generated
        // schema.
        String sql = "update CACHE_IMAGE set " + CacheImageDao.Properties.IsFrontpage.columnName + "=?";

        cacheImageDao.getDatabase().execSQL(sql, new Object[]{false});
    }

    /**
     * Deletes images whose three flags are all false, together with their bitmaps and link rows;
     * rows with a null flag do not match the false comparisons.
     */
    public static void cleanUnused() {


        if (cacheImageDao == null) {
            initStorage(false);
        }

        List<CacheImage> removeImages = cacheImageDao.queryBuilder()
                .where(CacheImageDao.Properties.IsFrontpage.eq(false),
                        CacheImageDao.Properties.IsWidget.eq(false),
                        CacheImageDao.Properties.IsBookmark.eq(false))
                .list();

        // Returns early so an empty id list never reaches the IN clause.
        if (removeImages.size() == 0) {
            return;
        }

        List<Long> removeImageIds = new ArrayList<>(removeImages.size());

        for (int i = 0; i < removeImages.size(); i++) {
            CacheImage cacheImage = removeImages.get(i);
            ObjectDiskCacher.removeBitmapObject(cacheImage.getUrl());
            removeImageIds.add(cacheImage.getId());
        }

        // Link rows go first, then the image rows, in a transaction.
        postCacheImageDao.queryBuilder()
                .where(PostCacheImageDao.Properties.CacheImageId.in(removeImageIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        cacheImageDao.deleteInTx(removeImages);

    }

    /**
     * Records that a frontpage post uses the image at this URL, reusing the row for that URL when
     * one exists or inserting a new image row and link row.
     */
    public static void addFrontpageCacheImage(String cacheImageUrl, long postId, boolean tryAgainOnError) {

        if (cacheImageDao == null) {
            initStorage(false);
        }

        CacheImage unique = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Url.eq(cacheImageUrl)).build().unique();

        // An existing row gets its frontpage flag set and is updated instead of inserting a second
        // row for the URL.
        if (unique != null) {
            unique.setIsFrontpage(true);
            unique.getCacheImagePost().add(new PostCacheImage(null, postId, unique.getId()));
            cacheImageDao.update(unique);
            return;
        }

        try {
            CacheImage cacheImage = new CacheImage(null, cacheImageUrl, true, false, false);
            long imageId = cacheImageDao.insert(cacheImage);

            PostCacheImage postImage = new PostCacheImage(null, postId, imageId);
            postCacheImageDao.insert(postImage);
        } catch (SQLiteConstraintException ex) {
            // A constraint error on insert leads to one retry with tryAgainOnError false, which
            // can find the row by URL and take the update path; the false flag stops further
            // retries.
            if (tryAgainOnError) {
                //try again, our image should be added by then
                addFrontpageCacheImage(cacheImageUrl, postId, false);
            }
        }


    }

    /**
     * Same flow as addFrontpageCacheImage, setting the widget flag instead.
     */
    public static void addWidgetCacheImage(String cacheImageUrl, long postId, boolean tryAgainOnError) {

        if (cacheImageDao == null) {
            initStorage(false);
        }

        CacheImage unique = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Url.eq(cacheImageUrl)).build().unique();

        if (unique != null) {
            unique.setIsWidget(true);
            unique.getCacheImagePost().add(new PostCacheImage(null, postId, unique.getId()));
            cacheImageDao.update(unique);
            return;
        }

        try {

            CacheImage cacheImage = new CacheImage(null, cacheImageUrl, false, true, false);
            long imageId = cacheImageDao.insert(cacheImage);

            PostCacheImage postImage = new PostCacheImage(null, postId, imageId);
            postCacheImageDao.insert(postImage);
        } catch (SQLiteConstraintException ex) {
            if (tryAgainOnError) {
                //try again, our image should be added by then
                addWidgetCacheImage(cacheImageUrl, postId, false);
            }
        }

    }

    /**
     * Same flow as addFrontpageCacheImage, setting the bookmark flag instead.
     */
    public static void addBookmarkCacheImage(String cacheImageUrl, long postId, boolean tryAgainOnError) {


        if (cacheImageDao == null) {
            initStorage(false);
        }

        CacheImage unique = cacheImageDao.queryBuilder().where(CacheImageDao.Properties.Url.eq(cacheImageUrl)).build().unique();

        if (unique != null) {
            unique.setIsBookmark(true);
            unique.getCacheImagePost().add(new PostCacheImage(null, postId, unique.getId()));
            cacheImageDao.update(unique);
            return;
        }

        try {
            CacheImage cacheImage = new CacheImage(null, cacheImageUrl, false, false, true);
            long imageId = cacheImageDao.insert(cacheImage);

            PostCacheImage postImage = new PostCacheImage(null, postId, imageId);
            postCacheImageDao.insert(postImage);
        } catch (SQLiteConstraintException ex) {
            if (tryAgainOnError) {
                //try again, our image should be added by then
                addBookmarkCacheImage(cacheImageUrl, postId, false);
            }
        }

    }

    /**
     * Deletes rows whose three flags equal the arguments exactly; unlike cleanUnused, it deletes
     * neither bitmaps nor link rows.
     */
    public static void removeCacheImages(boolean frontpage, boolean widget, boolean bookmark) {
        if (cacheImageDao == null) {
            initStorage(false);
        }

        cacheImageDao.queryBuilder().where(CacheImageDao.Properties.IsFrontpage.eq(frontpage), CacheImageDao.Properties.IsWidget.eq(widget), CacheImageDao.Properties.IsBookmark.eq(bookmark))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns rows whose three flags equal the arguments exactly.
     */
    public static List<CacheImage> getCacheImages(boolean frontpage, boolean widget, boolean bookmark) {

        if (cacheImageDao == null) {
            initStorage(false);
        }

        return cacheImageDao.queryBuilder().where(CacheImageDao.Properties.IsFrontpage.eq(frontpage), CacheImageDao.Properties.IsWidget.eq(widget), CacheImageDao.Properties.IsBookmark.eq(bookmark)).build().list();

    }


    /**
     * Runs UserSettingsLoader on a new thread and waits for it, so the caller blocks; returns null
     * on interruption or loader failure.
     */
    public static Settings getCachedSettings() {

        FutureTask<Settings> getSettingsTask = new FutureTask<Settings>(new UserSettingsLoader());
        new Thread(getSettingsTask).start();

        Settings cachedUserSettings = null;

        try {
            //Blocking call to retrieve cached user settings
            cachedUserSettings = getSettingsTask.get();

        } catch (InterruptedException | ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
        }

        return cachedUserSettings;
    }

    /**
     * Same blocking pattern with NotificationSettingsLoader; null on interruption or failure.
     */
    public static NotificationSettings getCachedNotificationSettings() {

        FutureTask<NotificationSettings> getNotificationSettingsTask = new FutureTask<NotificationSettings>(new NotificationSettingsLoader());
        new Thread(getNotificationSettingsTask).start();

        NotificationSettings notificationSettings = null;

        try {
            //Blocking call to retrieve cached notification settings
            notificationSettings = getNotificationSettingsTask.get();

        } catch (InterruptedException | ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
        }

        return notificationSettings;
    }

    /**
     * Blocks on getCachedSettings and returns null when no settings are cached or the site is
     * absent.
     */
    public static Settings.Permissions getCachedPermissions(int siteId) {
        return getPermissions(getCachedSettings(), siteId);
    }

    /** The permissions for the site in the given settings; null when they don't list it. */
    public static Settings.Permissions getPermissions(Settings cachedSettings, int siteId) {

        if (cachedSettings != null) {

            // The first site with a matching id wins.
            for (Settings.Site cachedSite : cachedSettings.sites) {
                if (cachedSite.id == siteId) {
                    return cachedSite.permissions;
                }
            }
        }

        return null;
    }

    /**
     * Fetches settings asynchronously, wrapping the caller's callback in
     * UserSettingsCachingCallback.
     */
    public static void refreshSettings(Context context, Callback<Settings> callback) {

        CoreServices _requester = FennoVelRequestUtils.getRestAdapter().create(CoreServices.class);

        // A missing session is sent as an empty string rather than null.
        _requester.getSettings(getSessionId() == null ? "" : getSessionId(), new UserSettingsCachingCallback(callback));

    }

    /**
     * Calls the same getSettings endpoint as refreshSettings; only the wrapping callback differs.
     */
    public static void refreshNotificationSettings(Context context, Callback<NotificationSettings> callback) {

        CoreServices _requester = FennoVelRequestUtils.getRestAdapter().create(CoreServices.class);

        _requester.getSettings(getSessionId() == null ? "" : getSessionId(), new NotificationSettingsCachingCallback(callback));

    }

    /**
     * Saving runs on a new thread and this method returns before it finishes.
     */
    public static void storeNotificationSettings(NotificationSettings result) {
        Thread cacheSettingThread = new Thread(new NotificationSettingsSaveTask(result));
        cacheSettingThread.start();
    }

    /**
     * Sends one notification setting key to the server; checked and unchecked go to separate
     * endpoints with separate callbacks, and neither result reaches the caller.
     */
    public static void saveNotificationSettings(Context context, String pushNotificationSetting, Boolean isChecked) {

        RestAdapter restAdapter = FennoVelRequestUtils.getRestAdapter();
        restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);

        CoreServices coreServices = restAdapter.create(CoreServices.class);
        NotificationSettingsResponce notificationSettingsResponce = new NotificationSettingsResponce();
        notificationSettingsResponce.setPushNotificationSetting(pushNotificationSetting);

        if (isChecked) {

            coreServices.setNotificationSettingsKeyTRUE(notificationSettingsResponce, new IgnoringCallback());

        } else {

            coreServices.setNotificationSettingsKeyFalse(notificationSettingsResponce, new SilentCallback());

        }

    }

    /**
     * Only checks for a stored session id; checkSession asks the server whether it is still valid.
     */
    public static boolean isUserLogged() {
        return getSessionId() != null;
    }

    /**
     * Serves cached stages for the sub-page when the blocking disk read finds any, otherwise
     * requests them from the server through StagesCachingCallback.
     */
    public static void getStages(Context context, int subPageId, Callback<List<SubPageVO>> callback) {

        SubPagesServices subPagesServices = FennoVelRequestUtils.getRestAdapter().create(SubPagesServices.class);

        List<SubPageVO> stages;

        FutureTask<List<SubPageVO>> stagesTask = new FutureTask<List<SubPageVO>>(new StagesLoader(subPageId));
        new Thread(stagesTask).start();

        stages = null;

        try {
            //Blocking call to retrieve cached stages
            stages = stagesTask.get();

        } catch (InterruptedException | ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
        }

        // When Utils.isEmpty reports no cached stages, the callback is passed on to the network
        // path; on the cached path a null callback is skipped.
        if (Utils.isEmpty(stages)) {
            subPagesServices.getStages(subPageId, new StagesCachingCallback(subPageId, callback, context));
        } else if (callback != null) {
            callback.success(stages, null);
        }

    }

    /**
     * Called by completeLogout after every local cleanup step has run.
     */
    public interface LogoutListener {
        void onLogoutCompleted();
    }
}
