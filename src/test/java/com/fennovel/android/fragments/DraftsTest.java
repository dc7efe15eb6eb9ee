/*
 * Checks the saved-drafts tab of the drafts screen for site 2, opened from the side menu, against
 * the stub server as the editor. Three drafts are made through the API. Posting, trashing and
 * editing then go through popupItem, which opens a card's popup menu and calls the fragment's
 * handler with the matching item. Server state is read by reflection from the stub server's post
 * store, through state and the post's siteId field. The edit path sends the draft through the
 * editor and its advanced options to move it to the editor's main site. A last pass recreates the
 * screen while a trash dialog is open, and checks that the dialog still works.
 */
package com.fennovel.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.post.EditPostActivity;
import com.fennovel.android.activities.post.EditPostAdvanceActivity;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.views.SiteAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 16: the saved drafts, opened from the side menu, are listed, published and deleted; one is
 * opened in the editor and moved to the editor's other site.
 */
@RunWith(StubServerRunner.class)
public class DraftsTest {

    @Test
    public void savedDraftsArePublishedDeletedAndOpened() throws Exception {
        RebelSite site = logInEditor();
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        // ids[i] keeps the server id of the draft titled headlines[i], so later checks can look
        // each one up in the store.
        long[] ids = new long[3];
        String[] headlines = {"Bats at dusk", "Moles dig deep", "Voles in winter"};
        for (int i = 0; i < 3; i++) {
            Map<String, Object> draft = new HashMap<>();
            draft.put("headline", headlines[i]);
            ids[i] = TestSupport.await((Callback<RebelBlocObject> cb) -> posts.createDraft(2, draft, cb)).getId();
        }

        site.findViewById(R.id.lateralDrafts).performClick();
        DraftsFragment list = savedDrafts(site);
        DraftPagerFragment pager = (DraftPagerFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertEquals("Saved drafts", pager.mTabs.getTabAt(1).getText().toString());
        TestSupport.idleUntil(() -> list.adapter.getItemCount() == 3);
        // The newest draft, Voles, the last one created, is listed first. So position 0 is ids[2].
        assertEquals("Voles in winter", list.adapter.getItem(0).getHeadline());

        // Post the newest: it is published and leaves the list.
        popupItem(list, 0, "Post");
        // Posting removes the draft from the list, and the server marks it published.
        TestSupport.idleUntil(() -> list.adapter.getItemCount() == 2);
        assertEquals("published", state(ids[2]));

        // Trash the next one, confirming the dialog.
        popupItem(list, 0, "Trash");
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> list.adapter.getItemCount() == 1);
        assertEquals("deleted", state(ids[1]));

        // Edit opens the post editor on the saved draft.
        popupItem(list, 0, "Edit");
        Intent edit = shadowOf(site).getNextStartedActivity();
        assertEquals(EditPostActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is started with the flag that marks a saved draft.
        assertTrue(edit.getBooleanExtra(EditPostActivity.ARG_IS_SAVED_DRAFT, false));
        EditPostActivity editor = Robolectric.buildActivity(EditPostActivity.class, edit).setup().get();
        assertEquals("Bats at dusk", editor.mHeadline.getText().toString());

        // Another site picked in the advanced options, then saved: the draft moves there.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_advanced_options));
        Intent options = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The advanced options are built from the intent the editor started for a result.
        EditPostAdvanceActivity advance = Robolectric.buildActivity(EditPostAdvanceActivity.class, options).setup().get();
        TestSupport.idleUntil(() -> true);
        // The site spinner offers the editor's two sites.
        assertEquals(2, advance.spinnerSite.getCount());
        int own = RebelUserInfo.getMainSiteId();
        // Selects by site id: the adapter's getPosition maps the main site id to its spinner row.
        advance.spinnerSite.setSelection(((SiteAdapter) advance.spinnerSite.getAdapter()).getPosition(own));
        TestSupport.idleUntil(() -> true);
        advance.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        // Hands the options screen's result back to the editor by hand, since nothing else
        // delivers it here.
        shadowOf(editor).receiveResult(options, Activity.RESULT_OK, shadowOf(advance).getResultIntent());
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.ic_action_save));
        // Reads the stored post for ids[0] from the stub server's post map by reflection, so its
        // siteId can be polled.
        Object moved = ((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts")).get(ids[0]);
        TestSupport.idleUntil(() -> (int) getField(moved, "siteId") == own);
        // Moved to the editor's main site, the draft is still a saved draft, not a published post.
        assertEquals("saved", state(ids[0]));

        // The screen recreated (rotated) while the trash dialog shows: the dialog comes back and still deletes.
        Map<String, Object> owls = new HashMap<>();
        owls.put("headline", "Owls at night");
        long owlsId = TestSupport.await((Callback<RebelBlocObject> cb) -> posts.createDraft(2, owls, cb)).getId();
        // A fresh controller keeps a handle on the screen, so it can be recreated below.
        ActivityController<RebelSite> screen = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup();
        screen.get().findViewById(R.id.lateralDrafts).performClick();
        // Clears the earlier trash dialog, so the wait below finds only the new one.
        ShadowAlertDialog.reset();
        popupItem(savedDrafts(screen.get()), 0, "Trash");
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        screen.recreate();
        DraftsFragment again = savedDrafts(screen.get());
        // The count is taken after the recreate, so the delete is checked as one fewer row than
        // shown now.
        int shown = again.adapter.getItemCount();
        // Owls, the newest draft, is at position 0 of the recreated list.
        assertEquals("Owls at night", again.adapter.getItem(0).getHeadline());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog that survived the recreate removes a row from the new list and
        // deletes the draft on the server.
        TestSupport.idleUntil(() -> again.adapter.getItemCount() == shown - 1);
        assertEquals("deleted", state(owlsId));
    }

    /** The saved drafts tab of the main screen's drafts, once it lists some. */
    private static DraftsFragment savedDrafts(RebelSite site) {
        // The drawer click replaces the content with the drafts pager some time later, so the test
        // polls for it.
        TestSupport.idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof DraftPagerFragment);
        DraftPagerFragment pager = (DraftPagerFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Tab 1 is the saved drafts tab, whose title is checked in the test.
        pager.mViewPager.setCurrentItem(1);
        TestSupport.idleUntil(() -> true);
        // instantiateItem returns the fragment the pager already holds at position 1.
        DraftsFragment list = (DraftsFragment) pager.mViewPager.getAdapter().instantiateItem(pager.mViewPager, 1);
        // Waits until the list has loaded at least one draft, so callers always get a filled list.
        TestSupport.idleUntil(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        return list;
    }

    /** Opens the menu of the list's card at the position and picks the item with the title. */
    private static void popupItem(DraftsFragment list, int position, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.popupButton).performClick();
        // The popup that the click opens is kept in a private field, read here by reflection.
        PopupMenu popup = (PopupMenu) getField(list, "popupMenu");
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                // Passes the item straight to the fragment's menu handler instead of clicking it
                // in the popup.
                list.onMenuItemClick(item);
                return;
            }
        }
        // Fails the test when no item in the menu has that title.
        throw new AssertionError("no " + title);
    }

    private static String state(long postId) throws Exception {
        // Walks the stub server's store by reflection to the post's state field.
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        return (String) getField(posts.get(postId), "state");
    }

    /** Logs the seeded editor in as the login screen does and opens the main screen with the editor's sites. */
    private static RebelSite logInEditor() {
        TestSupport.logInEditor();
        // Starts the main screen with the "justlogged" extra, as it is started after a login.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(RuntimeEnvironment.getApplication(),
                RebelSite.class).putExtra("justlogged", true)).setup().get();
        // Returns only once the user info holds site 2, the site the drafts are made on.
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
        return site;
    }
}
