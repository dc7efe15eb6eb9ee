/*
 * A post as listed in stats reports, identified by a long post id and an int site id, with title
 * and image; toString prints all four for logging.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatsPost {

    @Expose
    @SerializedName("post_id")
    public long postId;

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    public String title;

    @Expose
    public String image;

    @Override
    public String toString() {
        return "StatsPost{" +
                "postId=" + postId +
                ", siteId=" + siteId +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
