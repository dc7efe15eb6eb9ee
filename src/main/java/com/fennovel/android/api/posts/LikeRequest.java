package com.fennovel.android.api.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a like or unlike: the liking site and the post, named by its id and its own site.
 */
public class LikeRequest {

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    @SerializedName("post_id")
    public long postId;

    @Expose
    @SerializedName("post_site_id")
    public long postSiteId;

    public LikeRequest(int siteId, long postId, long postSiteId) {
        this.siteId = siteId;
        this.postId = postId;
        this.postSiteId = postSiteId;
    }
}
