/*
 * Shows one post's statistics. onCreate binds the layout, styles the line chart, fills the period
 * and sort spinners and builds the page comparators; when the intent carries a post it asks the
 * stats service for that post's figures through SinglePostStatsCallback. The static showPostStats
 * and hideProgress take the activity as an argument: the first writes a response into the bound
 * views, sorts the page list with the comparator picked in the sort spinner and builds one chart
 * data set per period. The two spinner handlers later swap the chart data or re-sort and re-draw
 * the page rows from the state that showPostStats left in chartDataSets and fbPages.
 */
package com.fennovel.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.fennovel.android.R;
import com.fennovel.android.api.stats.SinglePostStatsResponse;
import com.fennovel.android.api.stats.StatsServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;
import com.fennovel.android.views.PostStatsSocialView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PostStatsActivity extends AppCompatActivity {

    /**
     * Intent extra key under which onCreate expects a parcelable RebelBlocObject. Without it, no
     * stats request is made.
     */
    public static final String ARG_POST = "ARG_POST";

    @Bind(R.id.postTitle)
    TextView postTitle;

    @Bind(R.id.postCreated)
    TextView postCreated;

    @Bind(R.id.postTotalViews)
    TextView postTotalViews;

    @Bind(R.id.pageViews)
    TextView pageViews;

    @Bind(R.id.pageClicks)
    TextView pageClicks;

    @Bind(R.id.pageViral)
    TextView pageViral;

    @Bind(R.id.pageSignups)
    TextView pageSignUps;

    /**
     * Made visible by renderFbPages only when there are no pages to list, and hidden when rows
     * were drawn.
     */
    @Bind(R.id.fbPagesEmpty)
    TextView fbPagesEmpty;

    /**
     * Receives one inflated post_stats_fb_row per page. renderFbPages empties it before each
     * refill.
     */
    @Bind(R.id.fbPagesContainer)
    LinearLayout fbPagesContainer;

    @Bind(R.id.fbShareView)
    PostStatsSocialView fbShareView;

    @Bind(R.id.twitterShareView)
    PostStatsSocialView twitterShareView;

    @Bind(R.id.gplusShareView)
    PostStatsSocialView gplusShareView;

    @Bind(R.id.tumblrShareView)
    PostStatsSocialView tumblrShareView;

    @Bind(R.id.pinterestShareView)
    PostStatsSocialView pinterestShareView;

    @Bind(R.id.emailShareView)
    PostStatsSocialView emailShareView;

    @Bind(R.id.fbRefsView)
    PostStatsSocialView fbRefsView;

    @Bind(R.id.twitterRefsView)
    PostStatsSocialView twitterRefsView;

    @Bind(R.id.gplusRefsView)
    PostStatsSocialView gplusRefsView;

    @Bind(R.id.engagement_chart)
    LineChart engagementChart;

    @Bind(R.id.engagement_spinner)
    Spinner engagementSpinner;

    @Bind(R.id.fb_spinner)
    Spinner fbSpinner;

    /**
     * Holds three entries after showPostStats: index 0 monthly, 1 daily, 2 hourly. It stays null
     * until then, which onEngagementPeriodSelected checks for.
     */
    ArrayList<LineData> chartDataSets;

    /**
     * Holds the response's own list, which the sort calls reorder in place. It stays null before
     * the first showPostStats.
     */
    List<SinglePostStatsResponse.FBRefPage> fbPages;

    /**
     * Raw comparators indexed by sort spinner position and filled in onCreate. Their casts assume
     * the list contains only FBRefPage objects.
     */
    private ArrayList<Comparator> sortComparators;

    private StatsServices statsServices;

    @Bind(R.id.progressBar)
    public ProgressBar progressBar;

    @Bind(R.id.textViewLoading)
    public TextView textViewLoading;

    /**
     * INVISIBLE keeps the bar's layout space, while GONE also removes the loading text's space.
     */
    static void hideProgress(PostStatsActivity activity) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.textViewLoading.setVisibility(View.GONE);
    }

    // Fills the screen with the loaded statistics of the post.
    static void showPostStats(PostStatsActivity activity, SinglePostStatsResponse response, RebelBlocObject post) {
        // Reads sortComparators and fbSpinner, so it must run after onCreate has built them. It
        // changes views, so it must run on the main thread.
        activity.postTitle.setText(post.getHeadline());
        // The creation timestamp is formatted with a pattern taken from a string resource, then
        // placed into the post_stats_created text.
        String date = Utils.getDate(post.getCreated_ts(), activity.getString(R.string.post_stats_created_date_format));
        activity.postCreated.setText(activity.getString(R.string.post_stats_created, date));
        activity.pageSignUps.setText(Utils.formatNumberSuffix(response.stats.signupsCount));
        // The list is sorted with the comparator at the sort spinner's current position. For
        // example, position 1 selects CommentCountComparator, so the pages with the most comments
        // come first.
        activity.fbPages = response.stats.fbPages;
        //noinspection unchecked
        Collections.sort(activity.fbPages, activity.sortComparators.get(activity.fbSpinner.getSelectedItemPosition()));
        activity.renderFbPages();
        // All the single figures below come from the total record of the monthly stats, not from
        // the daily or hourly stats.
        SinglePostStatsResponse.PeriodStatsRecord totalStatsRecord = response.stats.monthlyStats.getTotalStatsRecord();
        // postTotalViews and pageViews both show pageViewsCount.
        activity.postTotalViews.setText(Utils.formatNumberSuffix(totalStatsRecord.pageViewsCount));
        activity.pageViews.setText(Utils.formatNumberSuffix(totalStatsRecord.pageViewsCount));
        activity.pageViral.setText(Utils.formatNumberSuffix(totalStatsRecord.viral));
        activity.pageClicks.setText(Utils.formatNumberSuffix(totalStatsRecord.clicksCount));
        activity.fbShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.facebookSharesCount));
        activity.twitterShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.twitterSharesCount));
        activity.gplusShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.googleplusSharesCount));
        activity.tumblrShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.tumblrSharesCount));
        activity.pinterestShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.pinterestSharesCount));
        activity.emailShareView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.emailSharesCount));
        // Hides the bottom divider on the last entry of each group: email for the shares and
        // Google+ for the referrals.
        activity.emailShareView.setBottomDividerVisible(false);
        activity.fbRefsView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.facebookRefsCount));
        activity.twitterRefsView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.twitterRefsCount));
        activity.gplusRefsView.setStatsValue(Utils.formatNumberSuffix(totalStatsRecord.googleplusRefsCount));
        activity.gplusRefsView.setBottomDividerVisible(false);
        // A new list each time, so a later response replaces the earlier chart data completely.
        activity.chartDataSets = new ArrayList<>();
        // The date patterns set the x labels: month abbreviation, hour with AM/PM marker, and
        // weekday abbreviation.
        LineData monthlyData = activity.buildChartData(response.stats.monthlyStats.records, "MMM");
        LineData hourlyData = activity.buildChartData(response.stats.hourlyStats.records, "ha");
        LineData dailyData = activity.buildChartData(response.stats.dailyStats.records, "EEE");
        // Order follows the period spinner options
        activity.chartDataSets.add(0, monthlyData);
        activity.chartDataSets.add(1, dailyData);
        activity.chartDataSets.add(2, hourlyData);
        // The chart always starts on the monthly data, whatever the period spinner currently
        // shows.
        activity.engagementChart.setData(activity.chartDataSets.get(0));
        activity.engagementChart.invalidate();
        activity.engagementChart.setOnChartValueSelectedListener(new PostStatsChartListener(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks the views up in
        // the content that is already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_stats_activity);
        ButterKnife.bind(this);

        RMFontUtils.setFont(this, findViewById(android.R.id.content), FontVariants.CONTENT_FONT);

        final Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.post_stats_title);
        }

        // The service is created before the request at the end of onCreate, which uses it.
        statsServices = FennoVelRequestUtils.getRestAdapter().create(StatsServices.class);

        // Empty description, no zoom or drag, and no legend, so the series names given in
        // buildChartData never appear.
        engagementChart.setDescription("");
        engagementChart.setPinchZoom(false);
        engagementChart.setDragEnabled(false);
        engagementChart.getLegend().setEnabled(false);
        // The y-axis animation lasts 2500 ms.
        engagementChart.animateY(2500);
        engagementChart.setGridBackgroundColor(getResources().getColor(R.color.post_stats_section_bg));
        final XAxis xAxis = engagementChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.post_stats_chart_axis_labels));
        xAxis.setTextSize(12);
        // Only the left axis shows values, formatted by EngagementValueFormatter. The right axis
        // is disabled below.
        final YAxis axisLeft = engagementChart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridColor(getResources().getColor(R.color.fennovel_gray_normal));
        axisLeft.setTextColor(getResources().getColor(R.color.post_stats_chart_axis_labels));
        axisLeft.setValueFormatter(new EngagementValueFormatter(this));
        final YAxis axisRight = engagementChart.getAxisRight();
        axisRight.setDrawAxisLine(false);
        axisRight.setEnabled(false);

        // The order of these entries must match the indices in chartDataSets, because
        // onEngagementPeriodSelected passes the spinner position straight through as an index.
        final ArrayAdapter<CharSequence> periodOptionsAdapter = ArrayAdapter.createFromResource(this,
                R.array.post_stats_period_options, R.layout.post_stats_spinner_item);
        periodOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        engagementSpinner.setAdapter(periodOptionsAdapter);

        final ArrayAdapter<CharSequence> sortOptionsAdapter = ArrayAdapter.createFromResource(this,
                R.array.post_stats_fb_sort_options, R.layout.post_stats_spinner_item);
        sortOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fbSpinner.setAdapter(sortOptionsAdapter);

        // Positions 0 to 4 must line up with the entries of post_stats_fb_sort_options. The list
        // is filled before the stats request is sent.
        sortComparators = new ArrayList<>();
        sortComparators.add(0, new FansCountComparator());
        sortComparators.add(1, new CommentCountComparator());
        sortComparators.add(2, new ShareCountComparator());
        sortComparators.add(3, new LikeCountComparator());
        sortComparators.add(4, new CreatedTsComparator());

        // If the post extra is absent, nothing is requested and the stats views are never filled.
        final RebelBlocObject post = getIntent().getParcelableExtra(ARG_POST);
        if (post != null) {
            statsServices.getSinglePostStats(WhiteLabelHelper.getWhiteLabelSiteId(), post.getId(),
                    new SinglePostStatsCallback(this, post));
        }
    }

    /**
     * Draws one row per entry of fbPages in the list's current order, so callers sort first and
     * then call this.
     */
    final void renderFbPages() {
        if (fbPages != null && !fbPages.isEmpty()) {
            // Clearing first keeps a re-sort from adding the rows a second time.
            fbPagesContainer.removeAllViews();
            View sortItem = null;
            for (SinglePostStatsResponse.FBRefPage page : fbPages) {
                // Inflated with attachToRoot false so the row gets its layout params from the
                // container, then added explicitly once it has been filled.
                sortItem = LayoutInflater.from(this).inflate(R.layout.post_stats_fb_row, fbPagesContainer, false);
                FBPageViewHolder holder = new FBPageViewHolder(sortItem);
                holder.pageName.setText(page.name);
                holder.date.setText(Utils.getDate(page.createdTS, "dd MMM"));
                holder.fansCount.setText(getString(R.string.post_stats_fans, Utils.formatNumberSuffix(page.fansCount)));
                holder.likeCount.setText(Utils.formatNumberSuffix(page.likesCount));
                holder.commentCount.setText(Utils.formatNumberSuffix(page.commentsCount));
                holder.shareCount.setText(Utils.formatNumberSuffix(page.shareCount));
                // The image is set only when a URI string is present, so rows without one keep the
                // drawee's default look.
                if (!Utils.isEmpty(page.image)) {
                    holder.pageImage.setImageURI(Uri.parse(page.image));
                }
                fbPagesContainer.addView(sortItem);
            }
            // Only the last row added gets the section background colour.
            if (sortItem != null) {
                sortItem.setBackgroundColor(getResources().getColor(R.color.post_stats_section_bg));
            }
            fbPagesEmpty.setVisibility(View.GONE);
        } else {
            fbPagesEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a map of records keyed by timestamp into three line series that share one x axis. With
     * keys {3000, 1000, 2000}, the sorted order 1000, 2000, 3000 gives x indices 0, 1 and 2, and
     * each index gets one label and one entry in each series. An empty map gives empty series.
     */
    @NonNull
    final LineData buildChartData(Map<Long, SinglePostStatsResponse.PeriodStatsRecord> periodStats, String pattern) {
        // SimpleDateFormat and Calendar use the device's default locale and time zone, so the
        // labels follow the device settings.
        final SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        ArrayList<Entry> pageViewsEntries = new ArrayList<>();
        ArrayList<Entry> viralEntries = new ArrayList<>();
        ArrayList<Entry> frontPageFrontClicksEntries = new ArrayList<>();
        ArrayList<String> xAxis = new ArrayList<>();
        int index = 0;
        final ArrayList<Long> keys = new ArrayList<>(periodStats.keySet());
        // Keys are sorted ascending, so the x axis runs from oldest to newest whatever order the
        // map returns.
        Collections.sort(keys);
        for (Long key : keys) {
            SinglePostStatsResponse.PeriodStatsRecord record = periodStats.get(key);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(key);
            // Labels are upper-cased, so in an English locale "MMM" gives "JAN" rather than "Jan".
            xAxis.add(formatter.format(calendar.getTime()).toUpperCase());
            // Each entry carries its whole record as data, so a chart selection listener can reach
            // all of that period's figures.
            pageViewsEntries.add(new Entry(record.pageViewsCount, index, record));
            viralEntries.add(new Entry(record.viral, index, record));
            frontPageFrontClicksEntries.add(new Entry(record.clicksCount, index, record));
            ++index;
        }
        LineDataSet pageViewsDataSet = new LineDataSet(pageViewsEntries, "Page Views");
        LineDataSet viralDataSet = new LineDataSet(viralEntries, "Viral");
        LineDataSet frontPageClicksDataSet = new LineDataSet(frontPageFrontClicksEntries, "Front Fage Clicks");
        // Page views and viral are drawn filled; clicks are drawn as a line only.
        styleDataSet(pageViewsDataSet, true, R.color.post_stats_chart_page_views, R.color.post_stats_chart_page_views);
        styleDataSet(viralDataSet, true, R.color.post_stats_chart_viral, R.color.post_stats_chart_viral);
        styleDataSet(frontPageClicksDataSet, false, R.color.post_stats_chart_clicks, R.color.post_stats_chart_clicks);
        final ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(pageViewsDataSet);
        dataSets.add(viralDataSet);
        dataSets.add(frontPageClicksDataSet);
        return new LineData(xAxis, dataSets);
    }

    /**
     * Converts colour resource ids to colours, hides point values and circles, and sets the fill
     * alpha to 255, which is fully opaque.
     */
    private void styleDataSet(LineDataSet dataSet, boolean fill, int lineColor, int fillColor) {
        dataSet.setDrawFilled(fill);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setColor(getResources().getColor(lineColor));
        dataSet.setFillColor(getResources().getColor(fillColor));
        dataSet.setFillAlpha(255);
    }

    /**
     * The position is used directly as an index into chartDataSets. The guard ignores selections
     * made before showPostStats has run and positions beyond the three data sets.
     */
    @OnItemSelected(R.id.engagement_spinner)
    void onEngagementPeriodSelected(int position) {
        if (chartDataSets != null && chartDataSets.size() > position) {
            engagementChart.setData(chartDataSets.get(position));
            engagementChart.invalidate();
        }
    }

    /**
     * Re-sorts the stored pages in place and redraws the rows. Selections made before the data
     * arrives are ignored because fbPages is still null.
     */
    @OnItemSelected(R.id.fb_spinner)
    void onFbSortOptionSelected(int position) {
        if (fbPages != null && sortComparators != null && sortComparators.size() > position) {
            //noinspection unchecked
            Collections.sort(fbPages, sortComparators.get(position));
            renderFbPages();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Inner holder for one inflated page row. Its constructor binds the row's views so
     * renderFbPages can fill them.
     */
    public class FBPageViewHolder {

        @Bind(R.id.pageName)
        public TextView pageName;

        @Bind(R.id.pageImage)
        public SimpleDraweeView pageImage;

        @Bind(R.id.date)
        public TextView date;

        @Bind(R.id.fansCount)
        public TextView fansCount;

        @Bind(R.id.likeCount)
        public TextView likeCount;

        @Bind(R.id.commentCount)
        public TextView commentCount;

        @Bind(R.id.shareCount)
        public TextView shareCount;

        public FBPageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sorts from highest to lowest by subtracting left from right. For example, left 10 and right
     * 25 give 15, which is positive, so the page with 10 fans sorts after the one with 25.
     */
    private final class FansCountComparator implements Comparator {

        @Override
        public final int compare(Object left, Object right) {
            final int leftRecord = ((SinglePostStatsResponse.FBRefPage)left).fansCount;
            final int rightRecord = ((SinglePostStatsResponse.FBRefPage)right).fansCount;
            return rightRecord - leftRecord;
        }

    }

    /**
     * Highest comment count first, using the same right-minus-left pattern.
     */
    private final class CommentCountComparator implements Comparator {

        @Override
        public final int compare(Object left, Object right) {
            final int leftRecord = ((SinglePostStatsResponse.FBRefPage)left).commentsCount;
            final int rightRecord = ((SinglePostStatsResponse.FBRefPage)right).commentsCount;
            return rightRecord - leftRecord;
        }

    }

    /**
     * Highest share count first.
     */
    private final class ShareCountComparator implements Comparator {

        @Override
        public final int compare(Object left, Object right) {
            final int leftRecord = ((SinglePostStatsResponse.FBRefPage)left).shareCount;
            final int rightRecord = ((SinglePostStatsResponse.FBRefPage)right).shareCount;
            return rightRecord - leftRecord;
        }

    }

    /**
     * Highest like count first.
     */
    private final class LikeCountComparator implements Comparator {

        @Override
        public final int compare(Object left, Object right) {
            final int leftRecord = ((SinglePostStatsResponse.FBRefPage)left).likesCount;
            final int rightRecord = ((SinglePostStatsResponse.FBRefPage)right).likesCount;
            return rightRecord - leftRecord;
        }

    }

    /**
     * Newest creation time first. The long difference is reduced to 1, -1 or 0 here instead of
     * being cast to int.
     */
    private final class CreatedTsComparator implements Comparator {

        @Override
        public final int compare(Object left, Object right) {
            final long leftRecord = ((SinglePostStatsResponse.FBRefPage)left).createdTS;
            final long rightRecord = ((SinglePostStatsResponse.FBRefPage)right).createdTS;
            // For example, left 1000 and right 2000 give 1000 > 0, so the result is 1 and the
            // older left page sorts after the right one. Equal times give 0.
            return rightRecord - leftRecord > 0 ? 1 : (rightRecord == leftRecord ? 0 : -1);
        }

    }
}
