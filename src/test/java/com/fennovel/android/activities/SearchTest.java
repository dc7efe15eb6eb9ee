/*
 * Checks the search flow from the main screen's search field: a query with one hit lists that
 * post, titles the results screen with the query and opens the post on a tap, and a query with no
 * hit shows the formatted empty message. Then two users each submit a post, and the editor opens
 * the submissions screen filtered to one of those users. The test expects only that user's post to
 * appear. Sessions change along the way, so the user who is logged in at each step decides who
 * authors a post and who views the submissions.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.fragments.SubmissionsListFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: searching the site's posts from the main screen's search field, and a contributor's
 * submissions as the contributors list opens them.
 */
@RunWith(StubServerRunner.class)
public class SearchTest {

    @Test
    public void searchFindsPostsOpensThemAndSaysWhenNothingMatches() {
        TestSupport.signUpAndLogIn("seeker");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity()).setup().get();
        SearchResultsActivity found = search(site, "sea turtles");
        // The count is read only after loading ends, which is when the progress bar is no longer
        // visible.
        idleUntil(() -> found.progressBar.getVisibility() != View.VISIBLE);
        // Exactly one post matches "sea turtles", and it is checked by its headline below.
        assertEquals(1, found.adapter.getItemCount());
        RebelBlocObject post = found.adapter.getItem(0);
        assertEquals("Sea turtles return to the beach where they hatched", post.getHeadline());
        assertEquals("sea turtles", found.getSupportActionBar().getTitle());
        // The view handed to onClick carries the post under the viewtag_post key, and the test
        // expects a VIEW_POST intent for that same post as a result.
        View row = new View(found);
        row.setTag(R.string.viewtag_post, post);
        found.onClick(row);
        Intent open = shadowOf(found).getNextStartedActivity();
        assertEquals("com.fennovel.android.action.VIEW_POST", open.getAction());
        // The default of -1 makes a missing postid extra fail the comparison instead of passing
        // silently.
        assertEquals(post.getId(), open.getLongExtra("postid", -1));
        assertEquals(View.GONE, found.textViewEmpty.getVisibility());

        // "zebra" matches no post, so the same screen has to switch to its empty state.
        SearchResultsActivity none = search(site, "zebra");
        idleUntil(() -> none.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(0, none.adapter.getItemCount());
        assertEquals(View.VISIBLE, none.textViewEmpty.getVisibility());
        // The empty message is the search_empty string formatted with the query, here "zebra".
        assertEquals(none.getString(R.string.search_empty, "zebra"), none.textViewEmpty.getText().toString());

        // Submissions of one contributor, as tapping the contributor opens them.
        PostServices postServices = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        // owl's login response is kept because its userId later filters the submissions.
        NativeLoginResponse owl = TestSupport.signUpAndLogIn("owlwriter");
        // Each submit runs under the session logged in just before it, so the owl post and the fox
        // post have different authors.
        submit(postServices, "An owl learns to fly again");
        TestSupport.signUpAndLogIn("foxwriter");
        submit(postServices, "A fox cub is found in a garden");
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        // The editor logs in through the API, and setSessionId makes that session the one the
        // submissions screen uses.
        NativeLoginResponse editor = await((Callback<NativeLoginResponse> cb) -> core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        RebelUserInfo.setSessionId(editor.token);
        // The cast stores the id as a long extra, whatever type userId has. The user name goes
        // along and is expected as the screen's title.
        Intent byUser = new Intent(MyApp.getApp(), SubmissionsSearchResultsActivity.class)
                .putExtra("FILTER_USER_ID_KEY", (long) owl.userId).putExtra("FILTER_USER_NAME_KEY", "owlwriter");
        SubmissionsSearchResultsActivity submissions = Robolectric.buildActivity(SubmissionsSearchResultsActivity.class, byUser).setup().get();
        assertEquals("owlwriter", submissions.getSupportActionBar().getTitle());
        // The list is a fragment in submissionsContainer, and its adapter is cast so the test can
        // read its rows.
        SubmissionsListFragment list = (SubmissionsListFragment) submissions.getSupportFragmentManager().findFragmentById(R.id.submissionsContainer);
        SubmissionsListFragment.SubmissionsAdapter rows = (SubmissionsListFragment.SubmissionsAdapter) list.recyclerView.getAdapter();
        // The test waits for loading to end and for rows to exist, because the bar may hide before
        // the adapter fills.
        idleUntil(() -> list.progressBar.getVisibility() != View.VISIBLE && rows.getItemCount() > 0);
        // Exactly one row shows the owl post, which means the fox post was filtered out.
        assertEquals(1, rows.getItemCount());
        assertEquals("An owl learns to fly again", rows.getItems().get(0).getPost().getHeadline());
    }

    /** Types the query in the main screen's search field and presses search; returns the results screen. */
    private static SearchResultsActivity search(RebelSite site, String query) {
        // submitSearch returns the intent that the search field fires, and it must be an
        // ACTION_SEARCH intent.
        Intent intent = TestSupport.submitSearch(site, query);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }

    /**
     * Only the headline is set, and the post is created on the white-label site by whichever user
     * is logged in. await blocks until the server answers.
     */
    private static void submit(PostServices services, String headline) {
        RebelBlocObject post = new RebelBlocObject();
        post.setHeadline(headline);
        await((Callback<RebelBlocObject> cb) -> services.createPost(WhiteLabelHelper.getWhiteLabelSiteId(), post, cb));
    }
}
