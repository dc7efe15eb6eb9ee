/*
 * Checks the submissions and contributors screens for site 2 against the stub server. Alice, Bob
 * and then Carol sign up and post, with the session switched as needed. The editor browses the
 * submissions from the side menu, searches them by title, then moves on to the contributors tabs
 * and to one user's submissions. Publishing and deleting go through SubmissionPopupMenuListener at
 * a row position, and a delete's dialog is accepted by confirm. The results are read both from the
 * adapters and from the server. Whose session is current decides who owns a new post and whose
 * rights a request uses, so each setSessionId call comes before the requests that depend on it.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.ContributorsActivity;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.activities.SubmissionsSearchResultsActivity;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.submissions.RatingFilterType;
import com.fennovel.android.api.submissions.SubmissionsResponse;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit.Callback;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: the site's submissions from the side menu, found again by title, and the contributors
 * that its button leads on to: the list by rating, one contributor's submissions, publishing one
 * (it opens as a repost) and deleting one; a delete the server refuses puts the row back, the rows
 * below a deleted one take their new positions, a row bound again to a submission without an image
 * drops the old image, and a delete dialog open while the screen is made again closes.
 */
@RunWith(StubServerRunner.class)
public class ContributorsTest {

    @Test
    public void listsContributorsAndPublishesOrDeletesSubmissions() throws Exception {
        // createPost runs as whoever is logged in at that moment. That gives Alice two posts and
        // Bob one.
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        NativeLoginResponse alice = TestSupport.signUpAndLogIn("alice");
        posts.createPost(2, new TypedJsonString("{\"headline\": \"Owls at night\", \"body\": \"<p>Hoot</p>\"}"));
        RebelBlocObject fox = posts.createPost(2, new TypedJsonString("{\"headline\": \"A fox in the garden\", \"body\": \"<p>Red</p>\"}"));
        TestSupport.signUpAndLogIn("bob");
        posts.createPost(2, new TypedJsonString("{\"headline\": \"Bees\", \"body\": \"<p>Buzz</p>\"}"));
        // The editor logs in last, so the screens built below and the deletes run with the
        // editor's rights.
        NativeLoginResponse editor = TestSupport.logInEditor();

        // The side menu's Submissions lists them all; a title search then finds one among them.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Start forwards to the main screen, which is built from the intent Start launched.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity()).setup().get();
        site.onSlidingOptionSelected(site.findViewById(R.id.lateralSubmissions));
        // Waits for all three submissions in the all-ratings tab and also for that list's cache
        // entry under the RATING_ALL key.
        TestSupport.idleUntil(() -> allSubmissions(site) != null && allSubmissions(site).submissionsAdapter.getItemCount() == 3
                && ObjectDiskCacher.recoverObject(SubmissionsListFragment.SUBMISSIONS_CACHE_PREFIX + "RATING_ALL") != null);
        // "FOX" in capitals still finds "A fox in the garden", so the title search ignores case.
        SubmissionsListFragment found = searchTitles(site, "FOX");
        TestSupport.idleUntil(() -> found.submissionsAdapter.getItemCount() == 1);
        assertEquals("A fox in the garden", found.submissionsAdapter.getItems().get(0).getPost().getHeadline());
        assertEquals(View.GONE, found.emptyText.getVisibility());
        SubmissionsListFragment none = searchTitles(site, "zebra");
        // An empty result cannot be told apart from one that has not loaded yet by its count, so
        // the test waits for the progress bar to go instead.
        TestSupport.idleUntil(() -> none.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(0, none.submissionsAdapter.getItemCount());
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());

        // Its button leads on to the contributors.
        site.findViewById(R.id.openContributors).performClick();
        ContributorsActivity contributors = Robolectric.buildActivity(ContributorsActivity.class, shadowOf(site).getNextStartedActivity()).setup().get();
        ContributorsTabFragment all = null;
        for (android.support.v4.app.Fragment tab : contributors.getSupportFragmentManager().getFragments()) {
            // Keeps the tab whose tabType argument is the ALL ordinal. If more than one matches,
            // the last one wins, and the value stays null if none match.
            all = tab.getArguments().getInt("tabType") == RatingFilterType.ALL.ordinal() ? (ContributorsTabFragment) tab : all;
        }
        // A final copy of the tab, so the lambda below can use it.
        ContributorsTabFragment allTab = all;
        TestSupport.idleUntil(() -> allTab.adapter.getItemCount() == 2);
        // Nobody has been rated, so both contributors are unrated and none have five stars.
        assertEquals(2, contributors.getContributors(RatingFilterType.UNRATED).size());
        assertEquals(0, contributors.getContributors(RatingFilterType.FIVE_STARS).size());
        View aliceRow = all.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("alice", ((TextView) aliceRow.findViewById(R.id.author)).getText().toString());
        // Alice heads the list with her two posts.
        assertEquals("2 posts", ((TextView) aliceRow.findViewById(R.id.postsCount)).getText().toString());

        aliceRow.performClick();
        Intent open = shadowOf(contributors).getNextStartedActivity();
        // Tapping a contributor opens the submissions screen filtered by that user's id, read back
        // as a long.
        assertEquals(alice.userId, open.getLongExtra(SubmissionsSearchResultsActivity.FILTER_USER_ID_KEY, -1));
        SubmissionsSearchResultsActivity screen = Robolectric.buildActivity(SubmissionsSearchResultsActivity.class, open).setup().get();
        SubmissionsListFragment list = (SubmissionsListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.submissionsContainer);
        TestSupport.idleUntil(() -> list.submissionsAdapter.getItemCount() == 2);
        // Of Alice's two posts, the fox one, created later, is at position 0.
        assertEquals("A fox in the garden", list.submissionsAdapter.getItems().get(0).getPost().getHeadline());

        // Publishing opens the post to repost it on the site.
        new SubmissionPopupMenuListener(list, 0).onMenuItemClick(new RoboMenuItem(R.id.action_publish));
        Intent publish = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditPostActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra(EditPostActivity.ARG_IS_REPOST, false));
        assertEquals(2, publish.getIntExtra(EditPostActivity.ARG_SITE_ID, -1));
        assertEquals("A fox in the garden", ((RebelBlocObject) publish.getParcelableExtra(EditPostActivity.ARG_REBELBLOC)).getHeadline());

        // Position 1 is Alice's other post, the owls one. Deleting it leaves one row here and one
        // submission on the server.
        new SubmissionPopupMenuListener(list, 1).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        confirm();
        TestSupport.awaitSnackbar(screen, "Submission deleted.");
        assertEquals(1, list.submissionsAdapter.getItemCount());
        assertEquals(1, aliceSubmissions(alice.userId).getSubmissions().size());

        // Alice takes her post back before the editor deletes the submission.
        RebelUserInfo.setSessionId(alice.token);
        BootstrapWhitelabelService service = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        TestSupport.await((Callback<Response> cb) -> service.removePost(2, fox.getId(), cb));
        RebelUserInfo.setSessionId(editor.token);
        new SubmissionPopupMenuListener(list, 0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        confirm();
        TestSupport.awaitSnackbar(screen, "The submission could not be deleted.");
        // After the refused delete the row is back in the list, though the server already has no
        // submissions from Alice.
        assertEquals(1, list.submissionsAdapter.getItemCount());
        assertEquals(0, aliceSubmissions(alice.userId).getSubmissions().size());

        // Carol sends three; after the first row is deleted, the rows below carry their new positions.
        NativeLoginResponse carol = TestSupport.signUpAndLogIn("carol");
        // Only Bats gets an image, a file served by the stub server, so the rows can be compared
        // with and without one.
        String cover = StubServer.shared().baseUrl() + "static/logos/cover.png";
        posts.createPost(2, new TypedJsonString("{\"headline\": \"Ants\", \"body\": \"<p>A</p>\"}"));
        posts.createPost(2, new TypedJsonString("{\"headline\": \"Bats\", \"body\": \"<p>B</p>\", \"image\": \"" + cover + "\"}"));
        posts.createPost(2, new TypedJsonString("{\"headline\": \"Cats\", \"body\": \"<p>C</p>\"}"));
        // Signing Carol up switched the session, so it is set back to the editor before her
        // submissions are opened.
        RebelUserInfo.setSessionId(editor.token);
        ActivityController<SubmissionsSearchResultsActivity> carols = Robolectric.buildActivity(SubmissionsSearchResultsActivity.class,
                new Intent(screen, SubmissionsSearchResultsActivity.class).putExtra(SubmissionsSearchResultsActivity.FILTER_USER_ID_KEY, (long) carol.userId)).setup();
        SubmissionsListFragment rows = (SubmissionsListFragment) carols.get().getSupportFragmentManager().findFragmentById(R.id.submissionsContainer);
        TestSupport.idleUntil(() -> rows.submissionsAdapter.getItemCount() == 3);
        new SubmissionPopupMenuListener(rows, 0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        confirm();
        TestSupport.awaitSnackbar(carols.get(), "Submission deleted.");
        // Waits for the removal animation to end, so the view holders sit at their final adapter
        // positions before their tags are read.
        TestSupport.idleUntil(() -> !rows.recyclerView.getItemAnimator().isRunning());
        for (int i = 0; i < 2; i++) {
            // Each remaining row's popup button must carry its current position, 0 and 1, rather
            // than its position from before the delete.
            assertEquals(i, rows.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.popupButton).getTag(R.string.viewtag_position_in_list));
        }

        // The row that shows Bats' image, bound again to a submission without one, drops the image.
        int bats = "Bats".equals(rows.submissionsAdapter.getItems().get(0).getPost().getHeadline()) ? 0 : 1;
        SubmissionsListFragment.SubmissionViewHolder batsRow = (SubmissionsListFragment.SubmissionViewHolder) rows.recyclerView.findViewHolderForAdapterPosition(bats);
        TestSupport.idleUntil(() -> TestSupport.shownImage(batsRow.mainImage) != null);
        // Binds Bats' row to the other position, Cats, which has no image. For example, with bats
        // at 0 the row is bound to item 1.
        rows.submissionsAdapter.onBindViewHolder(batsRow, 1 - bats);
        // Runs pending main-thread work, so any image load still under way for the row has
        // finished before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestSupport.shownImage(batsRow.mainImage));

        // The delete dialog open while the screen is made again closes, and nothing is deleted.
        new SubmissionPopupMenuListener(rows, 0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        carols.recreate();
        // Waits until the recreated screen no longer holds the dialog's fragment under its tag.
        TestSupport.idleUntil(() -> carols.get().getSupportFragmentManager().findFragmentByTag("") == null);
        // Both of Carol's remaining submissions are still on the server, so closing the dialog
        // deleted nothing.
        assertEquals(2, TestSupport.await((Callback<SubmissionsResponse> cb) -> service.getSubmissionsByUser(2, carol.userId, 0, 20, cb)).getSubmissions().size());
    }

    /** Types the word in the submissions screen's search field; returns the results, titled with the word. */
    private static SubmissionsListFragment searchTitles(RebelSite site, String word) {
        // submitSearch returns the intent that the search started, which has to target the results
        // screen.
        Intent byTitle = TestSupport.submitSearch(site, word);
        assertEquals(SubmissionsSearchResultsActivity.class.getName(), byTitle.getComponent().getClassName());
        SubmissionsSearchResultsActivity titled = Robolectric.buildActivity(SubmissionsSearchResultsActivity.class, byTitle).setup().get();
        // The results screen shows the searched word as its title.
        assertEquals(word, titled.getSupportActionBar().getTitle());
        return (SubmissionsListFragment) titled.getSupportFragmentManager().findFragmentById(R.id.submissionsContainer);
    }

    /** The all-ratings tab of the submissions screen, once it is shown. */
    private static SubmissionsListFragment allSubmissions(RebelSite site) {
        android.support.v4.app.Fragment shown = site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Returns null until the shown content is the submissions pager and its child fragments
        // exist, so the caller can poll this method.
        if (!(shown instanceof SubmissionsPagerFragment) || shown.getChildFragmentManager().getFragments() == null) {
            return null;
        }
        for (android.support.v4.app.Fragment tab : shown.getChildFragmentManager().getFragments()) {
            // Skips null entries, and only returns the all-ratings tab once it has a view.
            if (tab != null && tab.getArguments().getInt("FILTER_RATING_KEY") == RatingFilterType.ALL.ordinal() && tab.getView() != null) {
                return (SubmissionsListFragment) tab;
            }
        }
        return null;
    }

    private static SubmissionsResponse aliceSubmissions(long userId) {
        BootstrapWhitelabelService service = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        // Reads the first page of at most 20 of the user's submissions on site 2, using the
        // current session.
        return TestSupport.await((Callback<SubmissionsResponse> cb) -> service.getSubmissionsByUser(2, userId, 0, 20, cb));
    }

    private static void confirm() {
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clears the recorded dialog, so the next confirm waits for a new one.
        ShadowAlertDialog.reset();
    }
}
