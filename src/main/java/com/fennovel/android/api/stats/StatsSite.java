/*
 * A site as listed in stats reports, with its int id, title and image; toString prints all three
 * for logging.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatsSite {

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    public String title;

    @Expose
    public String image;

    @Override
    public String toString() {
        return "StatsSite{" +
                "siteId=" + siteId +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
