/*
 * Checks the main site screen end to end against the stub server. It first logs in as the editor
 * through the REST layer, and that session lives in RebelUserInfo where the screens pick it up. It
 * then creates 22 tagged posts on the home site. Start is launched and the intent it starts is
 * replayed into RebelSite. On that screen the test checks the drawer rows and the section tabs. It
 * fills the post list, scrolls it to the end and compares the count with the front page fetched
 * directly. It refreshes after a new post, and finally opens an unknown site. The helpers shows
 * and find walk the view tree recursively, and the test polls them until the asynchronous loads
 * have landed.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.TypedJsonString;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: from the app's start the main screen offers the editor's rows in the drawer, shows the
 * site's sections and posts, loads more at the end of the list (every post once) and refreshes; a
 * site the server doesn't know shows the connection alert.
 */
@RunWith(StubServerRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsSectionsAndPostsLoadsMoreAndRefreshes() throws Exception {
        PostServices posts = logInAsEditor();
        int home = StubServer.shared().homeSiteId();
        // Twenty-two posts make the front page longer than the first load, which the total >
        // firstPage check needs.
        for (int i = 0; i < 22; i++) {
            posts.createPost(home, new TypedJsonString("{\"headline\":\"Story " + i + "\",\"body\":\"<p>b</p>\",\"tags\":[\"rescue\"]}"));
        }

        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Start forwards to the site screen; its intent is reused so RebelSite gets the extras
        // Start chose.
        Intent next = shadowOf(start).getNextStartedActivity();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, next).setup().get();
        for (int row : new int[]{R.id.lateralLogout, R.id.lateralSiteSettings, R.id.lateralContentFeeds, R.id.lateralRebelNav}) {
            assertEquals(View.VISIBLE, site.findViewById(row).getVisibility());
        }
        // Tab titles are plain TextViews under the TabLayout, so shows finds them by text.
        TestSupport.idleUntil(() -> find(site.getWindow().getDecorView(), TabLayout.class).stream()
                .anyMatch(tabs -> shows(tabs, "Rescues") && shows(tabs, "Wildlife") && shows(tabs, "Pets")));

        RecyclerView list = (RecyclerView) site.findViewById(R.id.bootstrap_recycler_view);
        // At least 20 items counts as the first load having arrived.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        int firstPage = list.getAdapter().getItemCount();
        // Steps of 300 pixels until the list can't go further down, capped at 200 steps so a list
        // that keeps growing can't loop forever.
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 300);
        }
        // Load more shows every post of the front page once.
        int total = TestSupport.await((Callback<PostsResponse> cb) -> RebelfitAdapter.getRestAdapter()
                .create(BootstrapWhitelabelService.class).getFrontpage(0, 100, null, cb)).getData().size();
        // Fails if there was nothing left for load more to add.
        assertTrue(total > firstPage);
        // Equality rather than at least makes a page appended twice fail as surely as a missing
        // one.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == total);

        posts.createPost(home, new TypedJsonString("{\"headline\":\"Fresh from the field\",\"body\":\"<p>b</p>\"}"));
        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) site.findViewById(R.id.swipe_to_refresh);
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Waits for both the spinner to stop and the new headline to show, so a refresh that ends
        // without reloading fails.
        TestSupport.idleUntil(() -> !swipe.isRefreshing() && shows(list, "Fresh from the field"));

        // A mistake the screen copes with: a site the server doesn't know.
        Intent unknown = new Intent(site, RebelSite.class).putExtra("sitename", "nosuchsite").putExtra("siteid", 99999);
        // Id 99999 and "nosuchsite" are assumed unknown to the stub server.
        RebelSite missing = Robolectric.buildActivity(RebelSite.class, unknown).setup().get();
        String alert = missing.getString(R.string.connection_problem);
        // The alert may be in any window view, so the whole decor view is searched.
        TestSupport.idleUntil(() -> shows(missing.getWindow().getDecorView(), alert));
    }

    private static PostServices logInAsEditor() {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        NativeLoginResponse login = TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        // Token and user id go into RebelUserInfo before the service is created, as both the post
        // calls and the screens read the session from there.
        RebelUserInfo.setSessionId(login.token);
        RebelUserInfo.setUserId(login.userId);
        return RebelfitAdapter.getRestAdapter().create(PostServices.class);
    }

    /**
     * Matches by substring, so a view whose text merely contains the wanted text counts.
     */
    private static boolean shows(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pre-order walk that includes the root itself when it matches, returning views in tree order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
