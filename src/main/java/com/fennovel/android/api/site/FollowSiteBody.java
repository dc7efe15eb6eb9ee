package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SiteServices.followSite and unfollowSite: the site to follow or unfollow, with status
 * true to follow.
 */
public class FollowSiteBody {

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    public boolean status;

    private FollowSiteBody(int siteId, boolean status) {
        this.siteId = siteId;
        this.status = status;
    }

    public static FollowSiteBody followInstance(int siteId) {
        return new FollowSiteBody(siteId, true);
    }

    public static FollowSiteBody unfollowInstance(int siteId) {
        return new FollowSiteBody(siteId, false);
    }
}
