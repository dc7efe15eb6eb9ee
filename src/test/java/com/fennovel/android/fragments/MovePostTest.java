package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 16: on the home page the editor freezes a post, then moves another in the reorder list; the
 * server gets both and keeps the frozen post at its place, and a move the server refuses is undone.
 */
@RunWith(StubServerRunner.class)
public class MovePostTest {

    @Test
    public void frozenAndMovedPostsReachTheServer() throws Exception {
        RebelSite site = logInEditor();
        TestSupport.idleUntil(() -> home(site) != null && home(site).bootstrapAdapter.getItemCount() == 3);
        BootstrapTabFragment home = home(site);
        Map<?, ?> posts = (Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts");
        long last = home.bootstrapAdapter.getItem(2).getId();

        popupItem(home, 2, "Freeze");
        TestSupport.idleUntil(() -> home.bootstrapAdapter.getItem(2).isFrozen());
        assertEquals("The post is frozen", TestSupport.lastSnackbar(site));
        assertEquals(1, (Object) getField(posts.get(last), "frozen"));
        assertEquals(2, (Object) getField(posts.get(last), "order"));

        long first = home.bootstrapAdapter.getItem(0).getId();
        long second = home.bootstrapAdapter.getItem(1).getId();
        popupItem(home, 0, "Move");
        TestSupport.idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof MovePostFragment);
        MovePostFragment move = (MovePostFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        new ReorderDropListener(move).drop(0, 1);
        assertEquals(second, move.rebelBlocs.get(0).getId());
        TestSupport.idleUntil(() -> "Reorder correct".equals(TestSupport.lastSnackbar(site)));
        assertTrue((long) getField(posts.get(second), "published") > (long) getField(posts.get(first), "published"));
        // The site's list keeps the frozen post at its place.
        BootstrapWhitelabelService service = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        List<RebelBlocObject> listed = TestSupport.await((Callback<PostsResponse> cb) -> service.getFrontpage(0, 10, null, cb)).getData();
        assertEquals(Arrays.asList(second, first, last), Arrays.asList(listed.get(0).getId(), listed.get(1).getId(), listed.get(2).getId()));

        // The server refuses a move from a session it doesn't know: the list goes back.
        RebelUserInfo.setSessionId("expired");
        new ReorderDropListener(move).drop(0, 1);
        assertEquals(first, move.rebelBlocs.get(0).getId());
        TestSupport.idleUntil(() -> "Error when reordering on server".equals(TestSupport.lastSnackbar(site)));
        assertEquals(second, move.rebelBlocs.get(0).getId());
    }

    /** The home page's list: the first tab of the sections pager. */
    private static BootstrapTabFragment home(RebelSite site) {
        Object shown = site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (!(shown instanceof SectionsPagerFragment)) {
            return null;
        }
        SectionsPagerFragment sections = (SectionsPagerFragment) shown;
        return (BootstrapTabFragment) sections.mViewPager.getAdapter().instantiateItem(sections.mViewPager, 0);
    }

    /** Opens the menu of the home page's card at the position and picks the item with the title. */
    private static void popupItem(BootstrapTabFragment home, int position, String title) {
        home.mRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.popupButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                home.onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** Logs the seeded editor in as the login screen does, loads the editor's sites and opens the main screen. */
    private static RebelSite logInEditor() {
        TestSupport.logInEditor();
        RebelUserInfo.refreshUserSites(RuntimeEnvironment.getApplication());
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(2) != null);
        return Robolectric.buildActivity(RebelSite.class, new Intent(RuntimeEnvironment.getApplication(), RebelSite.class)).setup().get();
    }
}
