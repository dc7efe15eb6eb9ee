/*
 * Seeds server data: a reader signs up and fetches the second front-page post three times. Then it
 * logs in as the stub server's editor and opens Insights from the drawer. It checks the sign-ups
 * summary, feeds a hand-built overview answer straight to PerformanceOverviewCallback to test how
 * the line hides, and opens the first report row to find that post with three views. Finally it
 * picks a custom range through the action-bar menu and the date picker, then checks that the list
 * empties and that the subtitle shows the range. Each stage waits with idleUntil on the fragment
 * in content_layout, because the screens swap and load asynchronously.
 */
package com.fennovel.android.fragments.stats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.stats.StatsPerformanceOverviewResponse;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.DateRangePickerFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the site's Insights from the drawer, a report opened from it, and a custom date range. */
@RunWith(StubServerRunner.class)
public class InsightsReportsTest {

    @Test
    public void insightsShowTheSiteFiguresAndTopPostsFollowTheChosenRange() throws Exception {
        TestSupport.signUpAndLogIn("insightsreader");
        BootstrapWhitelabelService posts = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        // get(1) takes the second post of the first ten on the front page; the three fetches below
        // are what its top-posts row later reports as 3.
        RebelBlocObject post = await((Callback<PostsResponse> cb) -> posts.getFrontpage(0, 10, null, cb)).getData().get(1);
        for (int i = 0; i < 3; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(post.getPost_url()).openConnection();
            // The response code is read for each fetch, which makes each request actually reach
            // the server.
            assertEquals(200, c.getResponseCode());
        }
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = await((Callback<NativeLoginResponse> cb) -> core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        // The reader's session is replaced, so Insights are opened with the editor's session.
        RebelUserInfo.setSessionId(login.token);

        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        View item = new View(site);
        item.setId(R.id.lateralInsights);
        site.onSlidingOptionSelected(item);
        // The wait lasts until the first character of the sign-ups text is not '-', so text that
        // starts with '-' counts as not loaded yet.
        idleUntil(() -> content(site) instanceof InsightsFragment && ((InsightsFragment) content(site)).signupLast24Hours.getText().charAt(0) != '-');
        InsightsFragment insights = (InsightsFragment) content(site);
        // The editor and the reader signed up today.
        assertTrue(insights.signupLast24Hours.getText().toString().startsWith("2\nSign ups\nN/A"));
        // An answer with empty previous values hides the sign-ups line as it does the views line.
        StatsPerformanceOverviewResponse overview = new StatsPerformanceOverviewResponse();
        overview.signupsCurrent = "1";
        overview.signupsPrevious = "";
        overview.viewsSiteAndPagesPrevious = "";
        overview.comparisonPeriodText = "compared to the previous 24 hours";
        // Calling success directly, with a null Retrofit response, runs the callback's view
        // updates on the test thread without a network call.
        new PerformanceOverviewCallback(insights).success(overview, null);
        assertEquals(View.GONE, insights.signupLast24Hours.getVisibility());

        // Row 0 of the Insights list opens the top-posts report.
        insights.mListView.performItemClick(null, 0, 0);
        idleUntil(() -> content(site) instanceof StatsReportFragment && ((StatsReportFragment) content(site)).adapter.getItemCount() > 0);
        StatsReportFragment top = (StatsReportFragment) content(site);
        assertEquals(site.getString(R.string.top_posts), site.getSupportActionBar().getTitle());
        idleUntil(() -> top.mRecyclerView.getChildCount() > 0);
        String row = ((TextView) top.mRecyclerView.getChildAt(0).findViewById(R.id.stats_row_title)).getText().toString();
        assertTrue(row, row.startsWith(post.getHeadline()));
        // The value text starts with the view count and a newline, here 3 from the three fetches.
        assertTrue(((TextView) top.mRecyclerView.getChildAt(0).findViewById(R.id.stats_row_value)).getText().toString().startsWith("3\n"));

        // A custom range that ends two days ago holds none of today's views.
        shadowOf(site).clickMenuItem(R.id.date_range);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 6 of the date-range dialog is the choice that opens the DateRangePickerFragment,
        // which the code then looks up under the empty tag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        idleUntil(() -> site.getSupportFragmentManager().findFragmentByTag("") instanceof DateRangePickerFragment);
        DateRangePickerFragment picker = (DateRangePickerFragment) site.getSupportFragmentManager().findFragmentByTag("");
        // The range runs from seven days back to two days back, a six-day span; Calendar.add rolls
        // the month or year over when today is early in the month.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -7);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_MONTH, -2);
        // Calendar.MONTH is zero-based, the same as DatePicker.updateDate expects, so the values
        // pass through unchanged.
        picker.startDatePicker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.endDatePicker.updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The range ends two days ago, so today's three views fall outside it and the list must
        // drop to zero rows.
        idleUntil(() -> top.adapter.getItemCount() == 0);
        // The expected subtitle is both ends formatted as "MMM d, yyyy" in the default locale,
        // joined by " - ".
        String range = new java.text.SimpleDateFormat("MMM d, yyyy").format(from.getTime()) + " - "
                + new java.text.SimpleDateFormat("MMM d, yyyy").format(to.getTime());
        assertEquals(range, site.getSupportActionBar().getSubtitle());
    }

    /**
     * Returns whatever fragment sits in content_layout, which changes as reports open and close.
     */
    private static Fragment content(RebelSite site) {
        return site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }
}
