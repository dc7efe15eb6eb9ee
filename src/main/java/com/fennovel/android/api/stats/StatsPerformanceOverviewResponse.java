/*
 * Reply of StatsServices.getPerformanceOverview: signup and view figures for the current period,
 * paired with a previous one, plus the texts that label each comparison. Every value, counts
 * included, is held as a String exactly as received, so callers parse the numbers themselves.
 */
package com.fennovel.android.api.stats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatsPerformanceOverviewResponse {

    @Expose
    @SerializedName("signups_current")
    public String signupsCurrent;
    @Expose
    @SerializedName("signups_previous")
    public String signupsPrevious;
    @Expose
    @SerializedName("lasthour_views")
    public String lastHourViews;
    @Expose
    @SerializedName("lasthour_views_previous")
    public String lastHourViewsPrevious;
    @Expose
    @SerializedName("views_site_and_pages_previous")
    public String viewsSiteAndPagesPrevious;
    @Expose
    @SerializedName("views_site_and_pages_current")
    public String viewsSiteAndPagesCurrent;
    @Expose
    @SerializedName("last_period_text")
    public String lastPeriodText;
    @Expose
    @SerializedName("comparison_period_text")
    public String comparisonPeriodText;
    @Expose
    @SerializedName("comparison_hour_text")
     public String comparisonHourText;
}
