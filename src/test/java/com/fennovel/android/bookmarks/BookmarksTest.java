/*
 * Runs the bookmark path through the real screens: an editor login creates a quiz post on the home
 * site, Start's next activity intent opens RebelSite, and the first post card opens a
 * PermalinkFragment in the article pager. The page's bookmark item stores an offline copy through
 * CacheUtils; the drawer's bookmarks entry then shows BookmarksFragment with one row, which opens
 * the kept copy and is removed through its popup menu. Loads and fragment changes end
 * asynchronously, so each step waits with idleUntil, and the helpers page and tagged return null
 * until the view they look for exists.
 */
package com.fennovel.android.bookmarks;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.cache.CacheUtils;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.fragments.PermalinkFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: a reader keeps a post (one with a quiz) from its page's bookmark item; the drawer's bookmarks list shows
 * it, opening it shows the kept copy, and removing it empties the list.
 */
@RunWith(StubServerRunner.class)
public class BookmarksTest {

    @Test
    public void bookmarkPostThenListOpenAndRemoveIt() throws Exception {
        // The newest post carries a quiz.
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        // The editor's token becomes the app's session, so the createPost call below is made as
        // that editor.
        RebelUserInfo.setSessionId(TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb)).token);
        // Called without a callback, so the post exists before Start opens. The JSON sets has_cta
        // with a Quiz call to action holding one question, one answer and one result.
        RebelfitAdapter.getRestAdapter().create(PostServices.class).createPost(StubServer.shared().homeSiteId(), new TypedJsonString(
                "{\"headline\":\"Which dodo are you\",\"body\":\"<p>b</p>\",\"has_cta\":true,\"ctas\":{\"Quiz\":{\"id\":1,\"data\":"
                        + "{\"questions\":[{\"description\":\"Pick a snack\",\"answers\":[{\"result\":0}]}],\"results\":[{\"title\":\"Forest\"}]}}}}"));

        // Start only starts the next activity; its started intent is replayed to build RebelSite.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) site.findViewById(R.id.bootstrap_recycler_view);
        // The tagged card can sit deeper than the list's direct child, so the wait also searches
        // the first child's view tree for it.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0 && tagged(list.getChildAt(0)) != null);
        View card = tagged(list.getChildAt(0));
        // The post is stored on the card under viewtag_post; its headline shows the newest post is
        // the one just created.
        RebelBlocObject post = (RebelBlocObject) card.getTag(R.string.viewtag_post);
        assertEquals("Which dodo are you", post.getHeadline());
        card.performClick();
        TestSupport.idleUntil(() -> page(site) != null && page(site).getView() != null);

        // The page's bookmark item keeps the post with an offline copy.
        page(site).onOptionsItemSelected(new RoboMenuItem(R.string.reading_bookmark));
        // recoverBookmarkPost returns null until the offline copy has been written.
        TestSupport.idleUntil(() -> CacheUtils.recoverBookmarkPost(post.getId()) != null);

        // Stands in for picking the bookmarks entry in the side drawer.
        site.onSlidingOptionSelected(site.findViewById(R.id.lateralBookmarks));
        TestSupport.idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof BookmarksFragment);
        BookmarksFragment bookmarks = (BookmarksFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        RecyclerView rows = bookmarks.mRecyclerView;
        // Exactly one row, the only bookmark, so the empty text must be hidden.
        TestSupport.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(View.GONE, bookmarks.emptyText.getVisibility());
        View row = rows.getChildAt(0);
        assertEquals(post.getVisibleHeadline(), ((TextView) row.findViewById(R.id.headline)).getText().toString());

        // Opening it starts the post screen with the kept copy.
        row.performClick();
        // A one-slot array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        TestSupport.idleUntil(() -> (opened[0] = shadowOf(site).getNextStartedActivity()) != null);
        // The default of -1 makes a missing postid extra fail; the rebelbloc extra is the kept
        // copy as a Parcelable.
        assertEquals(post.getId(), opened[0].getLongExtra("postid", -1));
        assertEquals(post.getId(), ((RebelBlocObject) opened[0].getParcelableExtra("rebelbloc")).getId());

        // Removing it from the row's menu empties the list and forgets the bookmark.
        BookmarksListAdapter adapter = (BookmarksListAdapter) rows.getAdapter();
        // The row's popup button is clicked first, then the remove item is delivered straight to
        // the adapter's onMenuItemClick.
        row.findViewById(R.id.popupButton).performClick();
        adapter.onMenuItemClick(new RoboMenuItem(R.string.remove));
        TestSupport.idleUntil(() -> rows.getChildCount() == 0);
        assertEquals(0, adapter.getItemCount());
        // A new adapter reads the stored bookmarks again, so zero shows the bookmark is gone from
        // storage and not only from the shown list.
        assertTrue(new BookmarksListAdapter(site).getItemCount() == 0);
    }

    /**
     * Null until the pager and its adapter exist. instantiateItem for the current position returns
     * that page's fragment, and finishUpdate commits any fragment transaction the adapter opened
     * for it.
     */
    private static PermalinkFragment page(RebelSite site) {
        ViewPager pager = (ViewPager) site.findViewById(R.id.article_pager);
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        Object item = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        return item instanceof PermalinkFragment ? (PermalinkFragment) item : null;
    }

    /**
     * Depth-first search from view, returning the first view whose viewtag_post tag is a post, or
     * null if none is.
     */
    private static View tagged(View view) {
        if (view.getTag(R.string.viewtag_post) instanceof RebelBlocObject) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
