/*
 * Checks that a refused follow and a refused like from the river show an error and leave the row
 * unchanged. Setup runs through the stub server's REST API: one new reader likes the home site's
 * newest post, and a second reader logs in and follows the home site. The test then opens
 * RebelSite on the river action and waits for the river tab's adapter to hold four items. Before
 * each action it edits the stub server's stored entities by reflection, so the next request is
 * refused. shows and riverTab return false or null, so they can be polled.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.posts.LikeRequest;
import com.fennovel.android.api.posts.PostServices;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.api.river.RiverServices;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.river.RiverTabFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 8 when the server refuses: following a liking site that is gone, or liking a post removed
 * meanwhile, says so and leaves the row as it was.
 */
@RunWith(StubServerRunner.class)
public class RiverFailuresTest {

    @Test
    public void refusedFollowAndLikeAreShown() throws Exception {
        int home = StubServer.shared().homeSiteId();
        // A reader likes the newest post of the home site, then leaves.
        int leaver = TestSupport.signUpAndLogIn("leaverliker").siteId;
        RiverServices riverApi = RebelfitAdapter.getRestAdapter().create(RiverServices.class);
        // Asks for a single river post of the home site and keeps its event post id. The like that
        // follows is sent as the leaver's site.
        long newest = await((Callback<List<RiverPost>> cb) -> riverApi.getProfileRiverPosts(home, 1, 0, 0, cb)).get(0).eventPostId;
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        await((Callback<Response> cb) -> posts.like(new LikeRequest(leaver, newest, home), cb));
        // From here on, the test acts as this second reader.
        TestSupport.signUpAndLogIn("unlucky");
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        // refreshUserSites finishes asynchronously, so the site id is polled until it is positive
        // before it is used.
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int mySite = RebelUserInfo.getUserSiteId();
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        // The follow is made before the screen opens, so the river loads with the follow already
        // in place.
        await((Callback<Response> cb) -> sites.followSite(mySite, FollowSiteBody.followInstance(home), cb));

        RebelSite activity = Robolectric.buildActivity(RebelSite.class,
                new Intent(MyApp.getApp(), RebelSite.class).setAction(RebelSite.ACTION_VIEW_RIVER)).setup().get();
        RiverPagerFragment pager = (RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        idleUntil(() -> riverTab(pager) != null && riverTab(pager).mRiverAdapter.getItemCount() == 4);
        RiverTabFragment river = riverTab(pager);
        // The view holder exists only after the RecyclerView has laid out the row, so it is polled
        // separately from the item count. Position 1 is used as the liked post's row.
        idleUntil(() -> river.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        View postRow = river.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;

        // Following the site that liked the post fails once that site is gone; its row stays.
        LinearLayout likesFollow = (LinearLayout) postRow.findViewById(R.id.likes_follow);
        // Exactly one child is expected, which is the leaver's site offered for following.
        idleUntil(() -> likesFollow.getChildCount() == 1);
        // Robolectric's getField reaches the stub server's private store, and the leaver's site is
        // marked deleted so the follow request is refused.
        mark(((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "sites")).get(leaver), "deleted", true);
        likesFollow.getChildAt(0).findViewById(R.id.likes_follow_button).performClick();
        idleUntil(() -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_following_site)));
        // After the refused follow, the liker's entry must still be there, whereas a successful
        // follow removes it.
        assertEquals(1, likesFollow.getChildCount());

        // The post is removed on the server before the like reaches it.
        mark(((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "posts")).get(newest), "state", "deleted");
        // The post's state has just been set to deleted in the store, so this like is refused.
        Button like = (Button) postRow.findViewById(R.id.like);
        like.performClick();
        // The refusal comes back while the button's reveal still runs; then the reveal ends.
        Thread.sleep(1000);
        // idle runs the tasks already due on the main looper without moving its clock. The error
        // is therefore checked while the reveal still runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(activity.getWindow().getDecorView(), "Error when marking as like on server"));
        // idleFor moves the looper clock on by one second so the reveal finishes. After that, the
        // button must read like again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.like), like.getText().toString());
        // The likes map is keyed by site id as a string.
        assertFalse(river.mRiverAdapter.getItems().get(1).likes.containsKey(String.valueOf(mySite)));
    }

    private static boolean shows(View view, String text) {
        // Matches only the exact text, and does not check whether the view is shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets a field of an object of the server's store. */
    private static void mark(Object entity, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the entity's own class, not inherited
        // ones. setAccessible allows writing private fields.
        Field f = entity.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(entity, value);
    }


    /**
     * Returns the first child fragment that is a RiverTabFragment with a view. A null list from
     * getFragments counts as empty.
     */
    private static RiverTabFragment riverTab(RiverPagerFragment pager) {
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        for (Fragment f : pages == null ? java.util.Collections.<Fragment>emptyList() : pages) {
            if (f instanceof RiverTabFragment && f.getView() != null) {
                return (RiverTabFragment) f;
            }
        }
        return null;
    }
}
