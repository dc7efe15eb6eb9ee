package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the SiteServices section calls: a section (subpage) of a site, with status true to
 * follow.
 */
public class FollowSectionBody {

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    @SerializedName("section_id")
    public int sectionId;

    @Expose
    public boolean status;

    private FollowSectionBody(int siteId, int sectionId, boolean status) {
        this.siteId = siteId;
        this.sectionId = sectionId;
        this.status = status;
    }

    public static FollowSectionBody followInstance(int siteId, int sectionId) {
        return new FollowSectionBody(siteId, sectionId, true);
    }

    public static FollowSectionBody unfollowInstance(int siteId, int sectionId) {
        return new FollowSectionBody(siteId, sectionId, false);
    }
}
