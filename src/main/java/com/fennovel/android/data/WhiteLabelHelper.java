/*
 * Answers build-time configuration questions from Android resources: feature switches, white-label
 * site identity, the API host, and keys and ids for outside services. Each call reads the
 * resources afresh, and nothing is cached here. Most methods go through the application context
 * from MyApp.getApp(). The login and some display switches use the Context passed in, so they
 * follow that context's resources. getWhiteLabelHomeSubpageId returns a Constants field instead,
 * and isLoginRequired returns a fixed false.
 */
package com.fennovel.android.data;

import android.content.Context;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;

public class WhiteLabelHelper {
    /**
     * Visibility integer resources are compared against this as text, so an integer of 0 means the
     * feature is shown and any other value means it is hidden.
     */
    public static final String VISIBLE = "0";

    /**
     * Reads the build flag that marks this build as white-label; the getters below return that
     * site's id, home subpage, name and API host.
     */
    public static boolean isWhiteLabel() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.isWhiteLabel);
    }

    public static int getWhiteLabelSiteId() {
        return MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.whiteLabelSiteId);
    }

    public static String getWhiteLabelHomeSubpage() {
        return MyApp.getApp().getApplicationContext().getResources().getString(R.string.whiteLabelHomeSubpage);
    }

    /**
     * Unlike the methods around it, this reads Constants.whiteLabelHomeSubpageId rather than a
     * resource, so resource overrides do not affect it.
     */
    public static int getWhiteLabelHomeSubpageId() {
        return Constants.whiteLabelHomeSubpageId;
    }

    public static String getWhiteLabelSiteName() {
        return MyApp.getApp().getApplicationContext().getResources().getString(R.string.whiteLabelSiteName);
    }

    public static String getWhiteLabelApiBasehost() {
        return MyApp.getApp().getApplicationContext().getResources().getString(R.string.whiteLabelApiBaseHost);
    }

    public static String getWebSourceUrl() {
        return MyApp.getApp().getApplicationContext().getResources().getString(R.string.web_source_url);
    }

    /**
     * Fixed to false with no resource behind it, so this method never reports login as required.
     */
    public static boolean isLoginRequired() {
        return false;
    }

    public static boolean hasNotifications() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.notifications);
    }

    /**
     * This method and the others that take a Context read from that context's resources rather
     * than the application's, which matters when configuration-specific resource folders differ.
     */
    public static boolean hasLoginFacebook(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.loginFacebookVisibility);
    }

    public static boolean hasLoginGoogle(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.loginGoogleVisibility);
    }

    public static boolean hasLoginTwitter(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.loginTwitterVisibility);
    }

    public static boolean hasLoginInstagram(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.loginInstagramVisibility);
    }

    public static boolean hasLoginLinkedin(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.loginLinkedinVisibility);
    }

    public static boolean hasLike(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.hasLike);
    }

    public static boolean hasArticleMenu(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.hasArticleMenu);
    }

    public static boolean hasNavItems(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.hasNavItems);
    }

    public static boolean hasArticleNavigation(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.hasArticleNavigation);
    }

    public static boolean hasSubpagesInNavDrawer() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.hasSubpagesInMenu);
    }

    public static boolean commentsEnabled(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.commentsEnabled);
    }

    /**
     * Converts the integer to a string before comparing: a resource value of 0 gives "0" and true,
     * while 1 or 2 give "1" or "2" and false.
     */
    public static boolean isBookmarkEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.bookmarksVisibility) + "");
    }

    public static boolean isRiverEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.riverVisibility) + "");
    }

    public static boolean isDraftsEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.DraftsVisibility) + "");
    }

    /**
     * Reads the inviteVisibility integer, which is separate from the invitesEnabled boolean below;
     * the two are not combined here.
     */
    public static boolean isInviteEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.inviteVisibility) + "");
    }

    public static boolean isWhoishereEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.whoishereVisibility) + "");
    }

    public static boolean isFeaturedSitesEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.featuredSitesVisibility) + "");
    }

    /**
     * A boolean switch, separate from the search key and engine id getters further down, which
     * return their values even when this switch is false.
     */
    public static boolean isGCSEnabled() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.hasGCSEnabled);
    }

    public static boolean updateCheckEnabled() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.updateCheckEnabled);
    }

    public static boolean invitesEnabled() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.invitesEnabled);
    }

    public static boolean isAssetsLibraryEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.digitalAssetsVisibility) + "");
    }

    public static boolean hasWelcomeScreen() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.hasWelcomeScreen);
    }

    public static boolean hasSignupVideo() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.hasSignupVideo);
    }

    /**
     * The key, login, name and id getters below return their string resources as they are; no
     * value is checked or trimmed here.
     */
    public static String getBitLyApiKey() {
        return MyApp.getApp().getApplicationContext().getString(R.string.bitly_api_key);
    }

    public static String getBitLyLogin() {
        return MyApp.getApp().getApplicationContext().getString(R.string.bitly_login);
    }

    public static String getGiphyKey() {
        return MyApp.getApp().getApplicationContext().getString(R.string.giphy_key);
    }

    public static String getGiphyUrl() {
        return MyApp.getApp().getApplicationContext().getString(R.string.giphy_url);
    }

    public static String getTwitterName() {
        return MyApp.getApp().getApplicationContext().getString(R.string.twitter_name);
    }

    public static String getGoogleCustomSearchApiKey() {
        return MyApp.getApp().getApplicationContext().getString(R.string.gcs_api_key);
    }

    public static String getGoogleCustomSearchEngineId() {
        return MyApp.getApp().getApplicationContext().getString(R.string.gcs_search_engine_id);
    }

    public static String getFacebookAppId() {
        return MyApp.getApp().getApplicationContext().getString(R.string.facebook_app_id);
    }

    public static void forceWhitelabelOrCrash() {

    }

    /**
     * Uses the same rule as the other visibility checks: 0 means visible.
     */
    public static boolean isLateralAddPostEnabled() {
        return VISIBLE.equals(MyApp.getApp().getApplicationContext().getResources().getInteger(R.integer.lateralAddPostVisibility) + "");
    }

    /**
     * Reads a different boolean resource than hasSubpagesInNavDrawer; nothing here stops both from
     * being true.
     */
    public static boolean hasSectionsTabs() {
        return MyApp.getApp().getApplicationContext().getResources().getBoolean(R.bool.hasSubpagesInTabs);
    }
}
