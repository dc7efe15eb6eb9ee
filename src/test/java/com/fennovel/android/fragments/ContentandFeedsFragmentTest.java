/*
 * Runs the site's feeds screen end to end against the stub server, as the editor, on site 2. Every
 * add or edit follows the same round trip: a click starts AddFeed for a result, open builds that
 * screen from the queued intent, and save clicks its save item, waits for it to finish and hands
 * its result back to the main screen. The shown list and its count text are polled on the screen.
 * Stored feeds are read straight from the server with a GET on the feeds endpoint for site 2, so
 * each step checks both what is shown and what was saved.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.AddFeed;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.SimpleRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: the site's feeds from the drawer: an RSS and a Tumblr feed added to the site shown
 * (a feed with whitespace refused), the RSS feed's publishing changed, then deleted; a reload
 * sorts the Tumblr feed from the RSS ones.
 */
@RunWith(StubServerRunner.class)
public class ContentandFeedsFragmentTest {

    @Test
    public void addsEditsAndDeletesFeedsOfTheSite() throws Exception {
        TestSupport.logInEditor();
        RebelSite main = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup().get();
        // Waits until the user info holds site 2, the site whose feeds the direct requests below
        // read.
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);

        main.findViewById(R.id.lateralContentFeeds).performClick();
        // Runs the fragment switch now, so the feeds layout and its count view can be found on the
        // next line.
        main.getSupportFragmentManager().executePendingTransactions();
        TextView count = (TextView) main.findViewById(R.id.numberOfFeeds);
        // The count fills in after the feeds load, so the test polls its text until the empty site
        // shows "0 feeds".
        TestSupport.idleUntil(() -> "0 feeds".equals(count.getText().toString()));

        main.findViewById(R.id.addRss).performClick();
        // open only peeks at the started intent and leaves it queued, because save later takes the
        // same request with getNext.
        AddFeed add = open(main);
        ((EditText) add.findViewById(R.id.editText)).setText("https://birds.example/rss");
        save(main, add);
        ViewGroup rss = (ViewGroup) main.findViewById(R.id.rssFeedsList);
        assertEquals(1, rss.getChildCount());
        // The count text is checked as the screen writes it, "1 feeds", with no singular form.
        assertEquals("1 feeds", count.getText().toString());

        main.findViewById(R.id.addRss).performClick();
        add = open(main);
        ((EditText) add.findViewById(R.id.editText)).setText("https://birds.example/more news");
        save(main, add);
        // A URL with a space is refused with a snackbar, and the RSS list keeps its single row.
        TestSupport.awaitSnackbar(main, "Error adding the feed, remember whitespace is not allowed.");
        assertEquals(1, rss.getChildCount());

        main.findViewById(R.id.addTumblr).performClick();
        add = open(main);
        ((EditText) add.findViewById(R.id.editText)).setText("dodoblog");
        save(main, add);
        JSONArray stored = feeds("rss");
        assertEquals(2, stored.length());
        assertEquals("https://birds.example/rss", stored.getJSONObject(0).getString("url"));
        assertEquals("http://dodoblog.tumblr.com/rss", stored.getJSONObject(1).getString("url"));

        // The RSS feed's posts go to the drafts from now on.
        ((ViewGroup) ((ViewGroup) rss.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        // The click above hits the first child of the row's third child, which starts the editor
        // for that feed. open picks up that editor.
        add = open(main);
        Spinner access = (Spinner) add.findViewById(R.id.publishAccess);
        // Spinner position 1 is stored on the server as publish_access 3, as the check below
        // shows.
        access.setSelection(1);
        save(main, add);
        TestSupport.awaitSnackbar(main, "Feed edited");
        assertEquals(3, feeds("rss").getJSONObject(0).getInt("publish_access"));

        // Reopened, the Tumblr feed is listed apart from the RSS one.
        main.findViewById(R.id.lateralContentFeeds).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // After the reload the count covers both stored feeds, the Tumblr one included, so it
        // reads "2 feeds".
        TestSupport.idleUntil(() -> "2 feeds".equals(((TextView) main.findViewById(R.id.numberOfFeeds)).getText().toString()));
        ViewGroup tumblr = (ViewGroup) main.findViewById(R.id.tumblrFeedsList);
        assertEquals("dodoblog.tumblr.com/rss", ((TextView) ((ViewGroup) tumblr.getChildAt(0)).getChildAt(1)).getText().toString());
        ViewGroup rssRows = (ViewGroup) main.findViewById(R.id.rssFeedsList);
        assertEquals(1, rssRows.getChildCount());

        delete(main, rssRows, "1 feeds");
        // After the delete, the RSS list's first child no longer holds any rows.
        assertEquals(0, ((ViewGroup) rssRows.getChildAt(0)).getChildCount());
        // Only the Tumblr feed is left on the server, now at index 0.
        assertEquals("http://dodoblog.tumblr.com/rss", feeds("rss").getJSONObject(0).getString("url"));
        delete(main, tumblr, "0 feeds");
        // Still answered after two deletes.
        assertEquals(0, feeds("rss").length());
    }

    /** Deletes the first feed of the list once confirmed, and waits for the count. */
    private static void delete(RebelSite main, ViewGroup list, String count) {
        ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
        // The confirmation dialog may show up a little after the click, so the test polls for it.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the recorded dialog makes the next delete wait for its own dialog instead of
        // finding this one.
        ShadowAlertDialog.reset();
        // The count text is the sign that the delete reached the server and the list reloaded.
        TestSupport.idleUntil(() -> count.equals(((TextView) main.findViewById(R.id.numberOfFeeds)).getText().toString()));
    }

    /**
     * Makes a blocking GET for site 2 on the endpoint for the given feed type and parses the body
     * as a JSON array of feed objects.
     */
    private static JSONArray feeds(String type) throws Exception {
        String body = org.apache.http.util.EntityUtils.toString(SimpleRequest.GET(
                ContentandFeedsFragment.getContentAndFeedEndpoint(type) + "?site_id=2").getEntity());
        return new JSONArray(body);
    }

    private static AddFeed open(RebelSite main) {
        // Peeks without removing, so save can still take this request from the queue.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddFeed.class, started).setup().get();
    }

    /** Saves the feed and hands the screen's result back to the feeds list. */
    private static void save(RebelSite main, AddFeed add) {
        // Saving finishes AddFeed when the request succeeds and sets its result. The wait below
        // holds until then.
        shadowOf(add).clickMenuItem(R.id.ic_action_save);
        TestSupport.idleUntil(add::isFinishing);
        // This takes the request that open only peeked, and delivers AddFeed's code and data to
        // the main screen as its result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }
}
