/*
 * One Facebook page that referred traffic, as listed in FacebookPageReferralsResponse: page title,
 * image, fan count and id. It also holds the posts on that page that linked in, each with its own
 * like, comment and share counts.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookPageReferral {

    @Expose
    public String title;
    @Expose
    public String image;
    @Expose
    @SerializedName("fan_count")
    public int fansCount;
    @Expose
    @SerializedName("page_id")
    public String pageId;

    @Expose
    public List<RefPost> posts;

    public class RefPost {
        @Expose
        @SerializedName("post_title")
        public String title;
        @Expose
        @SerializedName("post_url")
        public String postUrl;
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
