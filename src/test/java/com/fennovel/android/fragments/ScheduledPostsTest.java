/*
 * Checks the scheduled-posts list with a post made through the API, not through the editor. The
 * seeded editor creates a draft on site 2 with a date next year, then sends it back marked to
 * publish after edit. The list is then opened from the drawer and its one row is checked for
 * headline, local date and author. Touches go through press, which sends raw MotionEvents and
 * advances the main looper's clock, so the time before the next press decides between a tap and a
 * long press. The removal path uses the fragment's private actionMode via reflection and reads the
 * post's state straight from the stub server's store.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 16: a draft published with a date ahead is listed with that date among the scheduled posts;
 * a tap opens it, and removing it from the selection deletes it, or puts it back when the server
 * refuses.
 */
@RunWith(StubServerRunner.class)
public class ScheduledPostsTest {

    @Test
    public void scheduledPostIsListedOpenedAndRemoved() throws Exception {
        RebelSite site = logInEditor();
        // Next year's 15 January at 10:05, local time. It is always in the future whatever today's
        // date is, and the row date is checked against the same fields.
        GregorianCalendar when = new GregorianCalendar(new GregorianCalendar().get(Calendar.YEAR) + 1, Calendar.JANUARY, 15, 10, 5);
        Map<String, Object> draft = new HashMap<>();
        draft.put("headline", "Hedgehogs wake up");
        // The US locale keeps the day and month names in English whatever the device locale is.
        draft.put("scheduled_at", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(when.getTime()));
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        // Site 2 is the editor's site; logInEditor waits for the same id.
        RebelBlocObject saved = TestSupport.await((Callback<RebelBlocObject> cb) -> posts.createDraft(2, draft, cb));
        saved.setPublishAfterEdit(true);
        BootstrapWhitelabelServices.BootstrapWhitelabelService drafts = RebelfitAdapter.getRestAdapter()
                .create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        // Sends the draft back with the publish-after-edit flag set; the store later reports the
        // post as published.
        TestSupport.await((Callback<RebelBlocObject> cb) -> drafts.postSavedDraft(2, saved.getId(), saved, cb));

        site.findViewById(R.id.lateralScheduledPosts).performClick();
        // The fragment is null until it is the shown content, so list(site) is checked before its
        // adapter.
        TestSupport.idleUntil(() -> list(site) != null && list(site).adapter.getItemCount() == 1);
        ScheduledPostsFragment list = list(site);
        // Lets 100 ms pass on the main looper so the RecyclerView lays out its row before
        // getChildAt(0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.mRecyclerView.getChildAt(0);
        assertEquals("Hedgehogs wake up", ((TextView) row.findViewById(R.id.headline)).getText().toString());
        // Expects day/month/year and a 24-hour time. For 15 January at 10:05 that gives
        // 15/01/<next year> 10:05.
        assertEquals("15/01/" + when.get(Calendar.YEAR) + " 10:05", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("by dodoeditor", ((TextView) row.findViewById(R.id.author)).getText().toString());

        // A tap opens the post in the editor, as a saved draft.
        press(list, MotionEvent.ACTION_DOWN, 0);
        // The down and up come with no time between them, a tap. The 400 ms that pass afterwards
        // let the click run before the started intent is read.
        press(list, MotionEvent.ACTION_UP, 400);
        Intent open = shadowOf(site).getNextStartedActivity();
        assertEquals(EditPostActivity.class.getName(), open.getComponent().getClassName());
        // The editor must be told the post is a saved draft.
        assertTrue(open.getBooleanExtra(EditPostActivity.ARG_IS_SAVED_DRAFT, false));

        // A long press selects it; removing fails with a session the server doesn't know, and the
        // post comes back to the list.
        String session = RebelUserInfo.getSessionId();
        // Keeps the real session so it can be put back for the second removal.
        RebelUserInfo.setSessionId("expired");
        // 700 ms pass between down and up, longer than the platform's default long-press timeout,
        // so the row gets selected and an action mode starts.
        press(list, MotionEvent.ACTION_DOWN, 700);
        press(list, MotionEvent.ACTION_UP, 0);
        // actionMode is private, so it is read by reflection. A RoboMenuItem carrying the remove
        // id stands for the menu tap.
        list.onActionItemClicked((android.view.ActionMode) getField(list, "actionMode"), new RoboMenuItem(R.id.action_remove));
        // The row leaves the list at once, before the server has answered.
        assertEquals(0, list.adapter.getItemCount());
        // The refused delete puts the row back.
        TestSupport.idleUntil(() -> list.adapter.getItemCount() == 1);
        // Reads the post straight from the stub server's private store map, keyed by the saved id.
        Object post = ((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts")).get(saved.getId());
        // Still published, so the refused delete changed nothing on the server.
        assertEquals("published", getField(post, "state"));

        // With the real session back, the same long press and remove are repeated.
        RebelUserInfo.setSessionId(session);
        press(list, MotionEvent.ACTION_DOWN, 700);
        press(list, MotionEvent.ACTION_UP, 0);
        list.onActionItemClicked((android.view.ActionMode) getField(list, "actionMode"), new RoboMenuItem(R.id.action_remove));
        // This time the store marks the post deleted and the row stays gone.
        TestSupport.idleUntil(() -> "deleted".equals(getField(post, "state")));
        assertEquals(0, list.adapter.getItemCount());
    }

    /** A touch on the list's first row, then the given time passing. */
    private static void press(ScheduledPostsFragment list, int action, long thenMillis) {
        View row = list.mRecyclerView.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Touches at x 10, 10 px below the first row's top, with down time and event time both set
        // to now.
        list.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, row.getTop() + 10, 0));
        // Advances the main looper's clock by the given time, so delayed callbacks such as the
        // long-press check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }

    private static ScheduledPostsFragment list(RebelSite site) {
        Object shown = site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Null until the scheduled list is the shown content fragment.
        return shown instanceof ScheduledPostsFragment ? (ScheduledPostsFragment) shown : null;
    }

    /** Logs the seeded editor in as the login screen does and opens the main screen with the editor's sites. */
    private static RebelSite logInEditor() {
        TestSupport.logInEditor();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(RuntimeEnvironment.getApplication(),
                RebelSite.class).putExtra("justlogged", true)).setup().get();
        // Waits until site 2 is known locally, because the drawer's screens read it.
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
        return site;
    }
}
