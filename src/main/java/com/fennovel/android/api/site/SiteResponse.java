/*
 * One site suggestion from the autocomplete calls; site_name and site_id map to camel-case fields,
 * and the rest match their JSON keys.
 */
package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SiteResponse {

    @Expose
    public String username;

    @Expose
    @SerializedName("site_name")
    public String siteName;

    @Expose
    public String logo;

    @Expose
    public String title;

    @Expose
    @SerializedName("site_id")
    public long siteId;
}
