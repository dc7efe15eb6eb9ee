/*
 * Request body for reordering a site's posts. It lists normal posts, each placed after another
 * post, and frozen posts, each set at a position, together with the site and subpage they belong
 * to.
 */
package com.fennovel.android.api.posts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReorderRequest {

    @Expose
    @SerializedName("subpage_id")
    public int subpageId;

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    @SerializedName("old_splash")
    public long oldSplash;

    public static class ReorderFrozenItem {

        @Expose
        @SerializedName("position")
        public long position;

        @Expose
        @SerializedName("post_id")
        public long postId;

        /**
         * The arguments go postId then position, the reverse of the field order above, so swapping
         * them sends wrong values without any error.
         */
        public ReorderFrozenItem(long postId, long position){
            this.postId = postId;
            this.position = position;
        }
    }

    public static class ReorderItem {

        @Expose
        @SerializedName("put_after")
        public long putAfter;

        @Expose
        @SerializedName("post_id")
        public long postId;

        public ReorderItem(long postId, long putAfter) {
            this.postId = postId;
            this.putAfter = putAfter;
        }
    }

    /**
     * Both lists default to null. Gson omits null fields by default, so an unset list is left out
     * of the JSON rather than sent as empty.
     */
    @Expose
    @SerializedName("reorder_norm_posts")
    public ArrayList<ReorderItem> reorderNormPosts;


    @Expose
    @SerializedName("reorder_freeze_posts")
    public ArrayList<ReorderFrozenItem> reorderFreezePosts;

}
