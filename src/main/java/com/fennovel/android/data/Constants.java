package com.fennovel.android.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses, paths and fixed values. basehost and the outside services are read from
 * system properties (fennovel.basehost, fennovel.giphy, fennovel.google_image_search,
 * fennovel.bitly, fennovel.store_url, and the session cookie's domains fennovel.cookie_domain and
 * fennovel.publisher_cookie_domain) so a run can point them at another server; the other URLs are built from
 * basehost when this class is loaded. basehost ends with "/".
 */
public class Constants {

    public static String basehost = System.getProperty("fennovel.basehost", "https://www.cms.example/");

    public static String cookie_domain = System.getProperty("fennovel.cookie_domain", ".mobile-site.example");
    public static String publisher_cookie_domain = System.getProperty("fennovel.publisher_cookie_domain", ".publisher.example");

    // Outside services
    public static String giphy_url = System.getProperty("fennovel.giphy", "https://api.giphy.com/");
    public static String google_image_search_url = System.getProperty("fennovel.google_image_search", "https://www.googleapis.com/");
    public static String bitly_shorten_url = System.getProperty("fennovel.bitly", "https://api-ssl.bitly.com/v3/shorten");
    // Store page of an app; the package name is appended.
    public static String store_url = System.getProperty("fennovel.store_url", "https://play.google.com/store/apps/details?id=");

    // Session and web logins. In the sign-up pages "<token>" stands for the token of the pending
    // sign-up.
    public static String check_session = basehost + "core/users/check_session/";
    public static String facebookloginweb = basehost + "core/users/login/facebook/";
    public static String instagramloginweb = basehost + "core/users/login/instagram/";
    public static String linkedinloginweb = basehost + "core/users/login/linkedin/";
    public static String googleplusloginsso = basehost + "core/users/mobile_login/google_plus_native/";
    public static String facebook_native_signup = basehost + "core/users/mobile_signup/facebook_native/?token=<token>";
    public static String TWITTER_NATIVE_SIGNUP_URL = basehost + "core/users/mobile_signup/twitter_native/?token=<token>";
    public static String google_plus_native_signup = basehost + "core/users/mobile_signup/google_plus_native/?token=<token>";

    // Sites. The name or id to look up is appended, or replaces "<site_id>".
    public static String checksitename = basehost + "core/mobile/1.0/core/community/site/checkname/?sitename=";
    public static String autocomplete_sitename = basehost + "core/community/site/autocomplete/?prefix=";
    public static String launch_site = basehost + "core/community/site/launch/";
    public static String site_commmands = basehost + "core/community/site/<site_id>/";
    public static String site_activation = basehost + "core/community/site/<site_id>/activate/";
    public static String sitejsonurl = basehost + "res/feeds/site/json/?site_id=";
    public static String sitejsonurl_sitename = basehost + "res/feeds/site/json/?site_name=";
    public static String provider_info_url = basehost + "res/feeds/provider_info/";
    public static String also_on_fennovel = basehost + "core/community/also_on/";
    public static String post_show = basehost + "core/feeds/post/show/<site_id>/<post_id>/";
    public static String subscribe_url = basehost + "core/alerts/subscribe/";

    // Feeds of a site; a feed id is appended to name one feed.
    public static String feeds_twitter = basehost + "core/feeds/twitter/";
    public static String feeds_instagram = basehost + "core/feeds/instagram/";
    public static String feeds_rss = basehost + "core/feeds/rss/";
    public static String feeds_pinterest = basehost + "core/feeds/pinterest/";
    public static String feeds_tumblr = basehost + "core/feeds/tumblr/";
    public static String feeds_stocktwits = basehost + "core/feeds/stocktwits/";
    public static String feeds_youtube = basehost + "core/feeds/youtube/";

    /**
     * Labels of the subpage types, indexed by type. They must match R.array.subpages_type.
     */
    public static final String[] SUBPAGE_TYPES = {"Tags", "Site", "URL"};

    /**
     * Id of the white label's home subpage; 0 when the flavour has none. Constants_variants may
     * change it.
     */
    public static int whiteLabelHomeSubpageId = 0;

    /**
     * Crop ratios offered for a post image. Keys are "WIDTHxHEIGHT"; order is the tab position,
     * counted from 0 without gaps.
     */
    private static final String POST_IMAGE_SETTINGS = "{\"ratios\":{"
            + "\"16x9\":{\"order\":0,\"title\":\"Landscape\"},"
            + "\"1x1\":{\"order\":1,\"title\":\"Square\"},"
            + "\"3x4\":{\"order\":2,\"title\":\"Portrait\"}}}";

    public static JSONObject getPostImageSettings(Context context) throws JSONException {
        return new JSONObject(POST_IMAGE_SETTINGS);
    }
}
