/*
 * Reply of StatsServices.getSinglePostStats: a post and its statistics, split into daily, hourly
 * and monthly periods, plus a signup count and the Facebook pages that shared it. Each period maps
 * a long key to one record of view, click, share and referral counts.
 * PeriodStats.getTotalStatsRecord sums those records once into a cached total.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.data.RebelBlocObject;

import java.util.List;
import java.util.Map;

public class SinglePostStatsResponse {

    @Expose
    public SinglePostStats stats;

    @Expose
    public RebelBlocObject post;

    public class SinglePostStats {
        @Expose
        @SerializedName("day")
        public PeriodStats dailyStats;
        @Expose
        @SerializedName("hour")
        public PeriodStats hourlyStats;
        @Expose
        @SerializedName("month")
        public PeriodStats monthlyStats;
        @Expose
        @SerializedName("signups")
        public int signupsCount;
        @Expose
        @SerializedName("facebook_pages")
        public List<FBRefPage> fbPages;

    }

    public class PeriodStats {
        /**
         * Not exposed, so never read from JSON; it is built on the first call to
         * getTotalStatsRecord and then reused.
         */
        private PeriodStatsRecord totalStatsRecord;
        @Expose
        public Map<Long, PeriodStatsRecord> records;

        /**
         * Lazily adds every record's counts, field by field, into a new PeriodStatsRecord; for
         * example, page views of 10 and 5 give 15. The result is cached, so records changed after
         * the first call are not reflected. records must be non-null by then, or the loop throws a
         * NullPointerException, and an empty map yields a record of all zeros.
         */
        public PeriodStatsRecord getTotalStatsRecord() {
            if (totalStatsRecord == null) {
                totalStatsRecord = new PeriodStatsRecord();
                for (PeriodStatsRecord r : records.values()) {

                    totalStatsRecord.pageViewsCount += r.pageViewsCount;
                    totalStatsRecord.clicksCount += r.clicksCount;
                    totalStatsRecord.viral += r.viral;
                    totalStatsRecord.emailSharesCount += r.emailSharesCount;
                    totalStatsRecord.facebookSharesCount += r.facebookSharesCount;
                    totalStatsRecord.tumblrSharesCount += r.tumblrSharesCount;
                    totalStatsRecord.twitterSharesCount += r.twitterSharesCount;
                    totalStatsRecord.googleplusSharesCount += r.googleplusSharesCount;
                    totalStatsRecord.pinterestSharesCount += r.pinterestSharesCount;

                    totalStatsRecord.facebookRefsCount += r.facebookRefsCount;
                    totalStatsRecord.twitterRefsCount += r.twitterRefsCount;
                    totalStatsRecord.googleplusRefsCount += r.googleplusRefsCount;
                }
            }
            return totalStatsRecord;
        }
    }

    /**
     * One period's counters: the rm_ share fields and the facebook, twitter and gplus referral
     * fields are kept apart. Each is an int left at zero when its key is absent.
     */
    public class PeriodStatsRecord {
        @Expose
        @SerializedName("total")
        public int pageViewsCount;
        @Expose
        @SerializedName("clicks")
        public int clicksCount;
        @Expose
        public int viral;
        @Expose
        @SerializedName("rm_email_shares")
        public int emailSharesCount;
        @Expose
        @SerializedName("rm_facebook_shares")
        public int facebookSharesCount;
        @Expose
        @SerializedName("rm_tumblr_shares")
        public int tumblrSharesCount;
        @Expose
        @SerializedName("rm_twitter_shares")
        public int twitterSharesCount;
        @Expose
        @SerializedName("rm_googleplus_shares")
        public int googleplusSharesCount;
        @Expose
        @SerializedName("rm_pinterest_shares")
        public int pinterestSharesCount;

        @Expose
        @SerializedName("facebook")
        public int facebookRefsCount;
        @Expose
        @SerializedName("twitter")
        public int twitterRefsCount;
        @Expose
        @SerializedName("gplus")
        public int googleplusRefsCount;
    }

    /**
     * A Facebook page post that linked to this post, with the page's name, image, URL and fan
     * count and the post's creation time and like, comment and share counts.
     */
    public class FBRefPage {
        @Expose
        @SerializedName("page_profile_image")
        public String image;
        @Expose
        @SerializedName("page_name")
        public String name;
        @Expose
        @SerializedName("page_url")
        public String url;
        @Expose
        @SerializedName("page_fans")
        public int fansCount;
        @Expose
        @SerializedName("post_created_ts")
        public long createdTS;
        @Expose
        @SerializedName("post_like_count")
        public int likesCount;
        @Expose
        @SerializedName("post_comment_count")
        public int commentsCount;
        @Expose
        @SerializedName("post_share_count")
        public int shareCount;
    }
}
