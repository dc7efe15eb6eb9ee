/*
 * Reply of StatsServices.getAudience, turned into chart data. Report holds the current and
 * previous timelines, and getBasicStatsData walks only the current one. It labels each point by
 * its timestamp and collects page views and engagements as entries at a shared index, summing both
 * as it goes. The lists and totals come back in one Hashtable under the keys declared at the
 * bottom of the class.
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

public class StatsTimelineResponse {

    @Expose
    public Report report;

    public class Report {

        @Expose
        @SerializedName("onetime_offset")
        public int onetimeOffset;
        @Expose
        public String precision;
        @Expose
        @SerializedName("current_timeline")
        public List<TimelineItem> currentTimeline;

        @Expose
        @SerializedName("previous_timeline")
        public List<TimelineItem> previousTimeline;


        /**
         * precision and currentTimeline must be non-null. For two items with 3 and 7 page views
         * and 1 and 2 engagements, the result holds two labels, views entries at x 0 and 1 with
         * values 3 and 7, a total of 10 views and a total engagement of 3. An empty timeline gives
         * empty lists and totals of 0.
         */
        public Hashtable<String, Object> getBasicStatsData(Resources resources) {
            int totalViews = 0, totalEngagement = 0, idx = 0;
            Calendar cal = Calendar.getInstance();
            // The hour pattern is used only when precision equals hour; any other value gets the
            // date pattern.
            SimpleDateFormat format = new SimpleDateFormat(
                    resources.getString(
                            (precision.equals("hour")) ? R.string.stats_chart_hour_format : R.string.stats_chart_date_format));

            List<String> xValues = new ArrayList<>();
            List<Entry> viewsEntries = new ArrayList<>();
            List<Entry> engagementEntries = new ArrayList<>();

            for (TimelineItem item: currentTimeline) {
                // timestamps are in seconds
                cal.setTimeInMillis(item.timestamp * 1000);
                xValues.add(format.format(cal.getTime()));

                // pageViewCount is charted, not viewCount or cardViewCount, and the item rides
                // along as the entry's data.
                viewsEntries.add(new Entry(item.pageViewCount, idx, item));
                totalViews += item.pageViewCount;

                engagementEntries.add(new Entry(item.engagementCount, idx, item));
                totalEngagement += item.engagementCount;
                idx++;

            }

            // Values are mixed: lists for the label and dataset keys and boxed Integers for the
            // totals, so callers cast by key.
            Hashtable<String, Object> h = new Hashtable<>();
            h.put(X_VALUES, xValues);
            h.put(DATASET_VIEWS, viewsEntries);
            h.put(DATASET_ENGAGEMENTS, engagementEntries);
            h.put(TOTAL_VIEWS, totalViews);
            h.put(TOTAL_ENGAGEMENTS, totalEngagement);
            return h;
        }
    }

    public class TimelineItem {

        @Expose
        public long timestamp;
        @Expose
        @SerializedName("view_count")
        public int viewCount;
        @Expose
        @SerializedName("page_view_count")
        public int pageViewCount;
        @Expose
        @SerializedName("card_view_count")
        public int cardViewCount;
        @Expose
        @SerializedName("engagement_count")
        public int engagementCount;
        @Expose
        @SerializedName("outgoing_share_count")
        public int outgoingShareCount;


        @Override
        public String toString() {
            return "TimelineItem{" +
                    "timestamp=" + timestamp +
                    ", viewCount=" + viewCount +
                    ", pageViewCount=" + pageViewCount +
                    ", cardViewCount=" + cardViewCount +
                    ", engagementCount=" + engagementCount +
                    ", outgoingShareCount=" + outgoingShareCount +
                    '}';
        }
    }

    /**
     * The key strings match those in StatsSeriesResponse, so code reading either Hashtable can use
     * the same names.
     */
    public static final String X_VALUES = "xValues";
    public static final String DATASET_VIEWS = "dataset_views";
    public static final String DATASET_ENGAGEMENTS = "dataset_engagement";
    public static final String TOTAL_ENGAGEMENTS = "total_engagement";
    public static final String TOTAL_VIEWS = "total_views";

}
