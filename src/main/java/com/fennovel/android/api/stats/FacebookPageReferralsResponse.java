/*
 * Wraps the reply of StatsServices.getFacebookPageReferrals; the JSON array under the report key
 * becomes the list of pages, read through the getter.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacebookPageReferralsResponse {

    @Expose
    @SerializedName("report")
    private List<FacebookPageReferral> pageReferrals;

    public List<FacebookPageReferral> getPageReferrals() {
        return pageReferrals;
    }

    public void setPageReferrals(List<FacebookPageReferral> pageReferrals) {
        this.pageReferrals = pageReferrals;
    }
}
