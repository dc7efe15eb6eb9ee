package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of SiteServices.getSiteFollows: the sites a site follows and the sites following it.
 */
public class FollowsResponse {

    @Expose
    public ArrayList<Site> follows;

    @Expose
    public ArrayList<Site> followers;

    /**
     * Lists of these are cached on disk, so it is Serializable.
     */
    public static class Site implements Serializable {

        private static final long serialVersionUID = 7240865104373921653L;

        @Expose
        @SerializedName("site_id")
        public int siteId;

        @Expose
        public String name;

        @Expose
        public String title;

        @Expose
        @SerializedName("about_html")
        public String aboutHtml;

        @Expose
        public String logo;
    }
}
