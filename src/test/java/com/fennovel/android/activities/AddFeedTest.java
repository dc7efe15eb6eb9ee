/*
 * Drives the AddFeed screen against the stub server and checks both the result the screen hands
 * back and what the server stored. The editor's session and main site are stored first, and every
 * save then goes through save(), which presses the save item and waits for the screen to finish.
 * The result intent's "result" JSON gives the new feed's id, which feeds later edits and the
 * storedFeed lookup that reads the server's list for site 2.
 */
package com.fennovel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.ContentandFeedsFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.SimpleRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18: a Twitter feed: a bare word becomes a hashtag, a too short account is refused, and the
 * filters set while editing reach the server, without the ones taken off. A tumblr feed saved again
 * keeps its address, and a new YouTube feed gets the default rating.
 */
@RunWith(StubServerRunner.class)
public class AddFeedTest {

    @Test
    public void addsATwitterFeedAndEditsItsFilters() throws Exception {
        // Logs in directly rather than through TestSupport.logInEditor, so only the session and
        // main site are set, not the user id.
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        RebelUserInfo.setSessionId(login.token);
        RebelUserInfo.setMainSiteId(login.siteId);
        // With no "id" extra, each save of this intent makes a new feed for site 2, the site every
        // later lookup asks for.
        Intent add = new Intent().putExtra("type", "twitter").putExtra("site_id", 2);

        // The screen still finishes here, since save() waits for that, but reports RESULT_ERROR
        // instead of OK.
        AddFeed feed = save(add, "@a");
        assertEquals(AddFeed.RESULT_ERROR, shadowOf(feed).getResultCode());

        // A word with no leading sign comes back as "#dodo", as the next lines show.
        feed = save(add, "dodo");
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        JSONObject saved = new JSONObject(shadowOf(feed).getResultIntent().getStringExtra("result"));
        assertEquals("#dodo", saved.getString("screen_name"));
        assertEquals(3, saved.getInt("rating"));
        assertEquals(2, saved.getInt("publish_access"));

        // Editing: the account can't change; filters are added with Enter and taken off by a tap.
        Intent edit = new Intent().putExtra("type", "twitter").putExtra("id", saved.getInt("id")).putExtra("json", saved.toString());
        feed = Robolectric.buildActivity(AddFeed.class, edit).setup().get();
        EditText account = (EditText) feed.findViewById(R.id.editText);
        assertEquals("#dodo", account.getText().toString());
        assertFalse(account.isEnabled());
        EditText filter = (EditText) feed.findViewById(R.id.addFilter);
        // "cats" is entered twice, yet only two filter views remain, so the repeated word adds no
        // second one: cats, dogs, cats gives cats and dogs.
        for (String word : new String[]{"cats", "dogs", "cats"}) {
            filter.setText(word);
            filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        ViewGroup filters = (ViewGroup) feed.findViewById(R.id.predicate_filter_layout);
        assertEquals(2, filters.getChildCount());
        // The tap removes the first filter, cats, so the server later holds only ["dogs"].
        filters.getChildAt(0).performClick();
        shadowOf(feed).clickMenuItem(R.id.ic_action_save);
        AddFeed edited = feed;
        TestSupport.idleUntil(edited::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());

        // Takes the first stored Twitter feed of site 2, expected to be the one edited above,
        // since the "@a" save was refused.
        String body = org.apache.http.util.EntityUtils.toString(SimpleRequest.GET(Constants.feeds_twitter + "?site_id=2").getEntity());
        JSONObject stored = new JSONArray(body).getJSONObject(0);
        assertEquals("#dodo", stored.getString("screen_name"));
        assertEquals("[\"dogs\"]", stored.getJSONArray("filters").toString());

        // A tumblr feed opened for edit and saved keeps its address, not wrapped in the template again.
        Intent tumblr = new Intent().putExtra("type", "tumblr").putExtra("site_id", 2);
        feed = save(tumblr, "dodo");
        JSONObject blog = new JSONObject(shadowOf(feed).getResultIntent().getStringExtra("result"));
        feed = save(new Intent(tumblr).putExtra("id", blog.getInt("id")).putExtra("json", blog.toString()), null);
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        assertEquals("http://dodo.tumblr.com/rss", storedFeed("tumblr", blog.getInt("id")).getString("url"));

        // A new YouTube feed, which shows no rating bar, gets the default rating 2.
        feed = save(new Intent().putExtra("type", "youtube").putExtra("site_id", 2), "dodo");
        int video = new JSONObject(shadowOf(feed).getResultIntent().getStringExtra("result")).getInt("id");
        assertEquals(2, storedFeed("youtube", video).getInt("rating"));
    }

    /**
     * Fetches every feed of the given type for site 2 from the endpoint that
     * ContentandFeedsFragment maps the type to, then scans for the matching id; no match fails the
     * test with the type and id named.
     */
    private static JSONObject storedFeed(String type, int id) throws Exception {
        String body = org.apache.http.util.EntityUtils.toString(SimpleRequest.GET(
                ContentandFeedsFragment.getContentAndFeedEndpoint(type) + "?site_id=2").getEntity());
        JSONArray feeds = new JSONArray(body);
        for (int i = 0; i < feeds.length(); i++) {
            if (feeds.getJSONObject(i).getInt("id") == id) {
                return feeds.getJSONObject(i);
            }
        }
        throw new AssertionError("no stored " + type + " feed " + id);
    }

    /**
     * Builds the screen from the intent, types the account when one is given, presses save and
     * waits for the screen to finish, failing after thirty seconds; the caller reads the result
     * code and intent from the activity's shadow.
     */
    private static AddFeed save(Intent intent, String account) {
        AddFeed feed = Robolectric.buildActivity(AddFeed.class, intent).setup().get();
        if (account != null) {
            ((EditText) feed.findViewById(R.id.editText)).setText(account);
        }
        shadowOf(feed).clickMenuItem(R.id.ic_action_save);
        TestSupport.idleUntil(feed::isFinishing);
        return feed;
    }
}
