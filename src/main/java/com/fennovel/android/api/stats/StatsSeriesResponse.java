/*
 * Reply of StatsServices.getSeries, turned into chart data for MPAndroidChart. Series holds
 * per-point SeriesItems, and its two builder methods walk currentSeries in order. Each item gets
 * an x-axis label from its timestamp and an Entry at the same index, and the lists come back in a
 * Hashtable under the keys declared here. The label pattern comes from string resources, chosen by
 * whether unit is hour, so callers pass Resources and read the lists back by those keys.
 */
package com.fennovel.android.api.stats;

import android.content.res.Resources;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class StatsSeriesResponse {

    /**
     * Keys of the Hashtables returned by Series: DATASET is used only by getSignUpData, and the
     * views and engagement keys only by getBasicStatsData.
     */
    public static final String DATASET = "dataset";
    public static final String X_VALUES = "xValues";
    public static final String DATASET_VIEWS = "dataset_views";
    public static final String DATASET_ENGAGEMENTS = "dataset_engagement";


    @Expose
    public Series series;
    @Expose
    @SerializedName("total_stats")
    public TotalStats totalStats;
    @Expose
    public String total;

    public class Series {
        @Expose
        public long length;
        @Expose
        @SerializedName("current_series")
        public List<SeriesItem> currentSeries;
        @Expose
        @SerializedName("previous_series")
        public List<SeriesItem> previousSeries;
        /**
         * Treated as a flag: any value above zero makes getBasicStatsData chart impressions
         * instead of page views.
         */
        @Expose
        @SerializedName("is_ads")
        public int isAds;
        @Expose
        public String unit;
        @Expose
        @SerializedName("is_zero")
        public boolean isZero;

        /**
         * Builds labels and signup entries; unit and currentSeries must be non-null. With three
         * items, xValues holds three labels and the entries sit at x indices 0, 1 and 2. Each
         * entry carries its SeriesItem as data, so a selected point can be traced back.
         */
        public Hashtable<String, List> getSignUpData(Resources resources) {

            Calendar cal = Calendar.getInstance();
            int idx = 0;
            SimpleDateFormat format = new SimpleDateFormat(
                    resources.getString(
                            (unit.equals("hour")) ? R.string.stats_chart_hour_format : R.string.stats_chart_date_format));
            List<String> xValues = new ArrayList<>();
            List<Entry> signupsEntries = new ArrayList<>();

            for (SeriesItem item : currentSeries) {
                // ts is used directly as milliseconds.
                cal.setTimeInMillis(item.ts);
                xValues.add(format.format(cal.getTime()));

                signupsEntries.add(new Entry(item.signups, idx++,item));
            }

            Hashtable<String, List> h = new Hashtable<>();
            h.put(X_VALUES, xValues);
            h.put(DATASET, signupsEntries);
            return h;
        }

        /**
         * Like getSignUpData, but builds two datasets that share each index, so views and
         * engagements for one point line up on the same label.
         */
        public Hashtable<String, List> getBasicStatsData(Resources resources) {

            Calendar cal = Calendar.getInstance();
            int idx = 0;
            SimpleDateFormat format = new SimpleDateFormat(
                    resources.getString(
                            (unit.equals("hour")) ? R.string.stats_chart_hour_format : R.string.stats_chart_date_format));

            List<String> xValues = new ArrayList<>();
            List<Entry> viewsEntries = new ArrayList<>();
            List<Entry> engagementEntries = new ArrayList<>();

            for (SeriesItem item : currentSeries) {
                cal.setTimeInMillis(item.ts);
                xValues.add(format.format(cal.getTime()));

                // show impressions when the is_ads flag is set, otherwise page views
                int viewCount = (isAds > 0) ?
                        item.impressions : item.total;
                // For example, with isAds 1 an item with 40 impressions and a total of 25 plots at
                // 40; with isAds 0 it plots at 25.
                viewsEntries.add(new Entry(viewCount, idx, item));
                engagementEntries.add(new Entry(item.engagements, idx, item));
                // The index is advanced once per item, after both entries have used it.
                idx++;

            }

            Hashtable<String, List> h = new Hashtable<>();
            h.put(X_VALUES, xValues);
            h.put(DATASET_VIEWS, viewsEntries);
            h.put(DATASET_ENGAGEMENTS, engagementEntries);
            return h;
        }
    }

    public class TotalStats {

        @Expose
        public int impressions;
        @Expose
        public int engagements;
        @Expose
        @SerializedName("impressions_and_views")
        public int impressionsAndViews;

    }

    public class SeriesItem {

        @Expose
        public long ts;
        @Expose
        public int signups;
        @Expose
        public int total;
        @Expose
        public int engagements;
        @Expose
        public int impressions;

        @Override
        public String toString() {
            return "SeriesItem{" +
                    "signups=" + signups +
                    ", total=" + total +
                    ", engagements=" + engagements +
                    ", impressions=" + impressions +
                    ", ts=" + ts +
                    '}';
        }
    }
}
