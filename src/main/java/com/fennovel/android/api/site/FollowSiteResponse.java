package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;

/**
 * Reply of SiteServices.isSiteFollowed and isSectionFollowed; status is true when followed.
 */
public class FollowSiteResponse {

    @Expose
    public boolean status;
}
