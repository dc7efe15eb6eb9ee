/*
 * Gson model of a top-posts statistics response: two string-keyed maps hold post and site entries,
 * and a list holds one report row per post. Each report row maps snake_case JSON keys to camelCase
 * fields through @SerializedName. Fields without that annotation, such as viralRatio and share,
 * bind to JSON keys spelled exactly like their Java names. The report's toString prints a short
 * subset of the row for logging.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Pojo for the response to the Top Posts call
 */
public class StatsTopPostResponse {

    /**
     * Hashmap of StatsPost.
     */
    @Expose
    public HashMap<String, StatsPost> posts;
    /**
     * Hashmap of StatsSite.
     */
    @Expose
    public HashMap<String, StatsSite> sites;
    /**
     * List of StatsReport
     */
    @Expose
    public List<StatsReport> report;

    /**
     * <h1>Report</h1>
     * <p/>
     * Pojo for the report data.
     */
    public class StatsReport {
        @Expose
        @SerializedName("user_site_id")
        public int userSiteId;

        /**
         * Post ids are read as long, while the site id above is an int.
         */
        @Expose
        @SerializedName("post_id")
        public long postId;

        @Expose
        public int count;

        /**
         * Kept as a String from JSON, unlike pageViewViralRatio below, which is parsed as a
         * double.
         */
        @Expose
        public String viralRatio;

        @Expose
        public String share;

        @Expose
        @SerializedName("page_view_count")
        public int pageViewCount;

        @Expose
        @SerializedName("page_view_viral_ratio")
        public double pageViewViralRatio;

        /**
         * Kept as the raw string sent by the server; it is not mapped to any enum here.
         */
        @Expose
        @SerializedName("key_traffic_factor")
        public String keyTrafficFactor;

        @Expose
        @SerializedName("outgoing_share_count")
        public int outgoingShareCount;

        /**
         * The number of signups
         */
        @Expose
        @SerializedName("signup_count")
        public int signupCount;

        @Expose
        @SerializedName("facebook_action_count")
        public int facebookActionCount;

        @Expose
        @SerializedName("twitter_action_count")
        public int twitterActionCount;

        @Expose
        @SerializedName("instagram_action_count")
        public int instagramActionCount;

        @Expose
        @SerializedName("youtube_action_count")
        public int youtubeActionCount;

        @Expose
        @SerializedName("card_view_count")
        public int cardViewCount;

        @Override
        public String toString() {
            // Prints only seven fields, and labels userSiteId under the name authorSiteId.
            return "StatsReport{" +
                    "authorSiteId=" + userSiteId +
                    ", postId=" + postId +
                    ", pageViewCount=" + pageViewCount +
                    ", pageViewViralRatio=" + pageViewViralRatio +
                    ", keyTrafficFactor=" + keyTrafficFactor +
                    ", outgoingShareCount=" + outgoingShareCount +
                    ", signupCount=" + signupCount +
                    '}';
        }
    }
}
