/*
 * Carries a new comment's text with the ids of its post and site, which Gson writes as JSON under
 * the keys post_id, site_id and text.
 */
package com.fennovel.android.api.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body sent to post a comment on a post.
 */
public class PostCommentBody {

    @Expose
    @SerializedName("post_id")
    public long postId;

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    public String text;

    public PostCommentBody(long postId, int siteId, String text) {
        this.postId = postId;
        this.siteId = siteId;
        this.text = text;
    }
}
