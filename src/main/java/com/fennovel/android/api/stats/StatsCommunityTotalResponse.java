/*
 * Reply of StatsServices.getCommunityTotals for one period: a report object holding community-wide
 * counts of active users, comments, posts and likes, each mapped from its snake_case key.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatsCommunityTotalResponse {

    @Expose
    public Report report;

    public class Report {

        @Expose
        @SerializedName("active_user_count")
        public int activeUserCount;
        @Expose
        @SerializedName("comment_count")
        public int commentCount;
        @Expose
        @SerializedName("post_count")
        public int postCount;
        @Expose
        @SerializedName("like_count")
        public int likeCount;

    }

}
