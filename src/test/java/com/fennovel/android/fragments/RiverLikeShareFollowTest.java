/*
 * Exercises the river row's like, share, liker-follow and unfollow controls against the stub
 * server, and confirms changes by querying the server again through followed and likedBy. Setup
 * signs up a reader who likes the home site's newest post, then signs up a second user whose site
 * follows the home site. RebelSite then opens on the river action, and the test works on the rows
 * at adapter positions 0 and 1. The share step uses an activity registered for text/plain sends
 * through the shadow package manager. The test ends with a separate check of PinterestView's
 * long-press menu.
 */
package com.fennovel.android.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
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
import com.fennovel.android.api.site.FollowSiteResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.river.RiverTabFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.views.PinterestView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8 from the river: like a post, follow a site that liked it, share the post, unfollow a
 * followed site; the server holds each change.
 */
@RunWith(StubServerRunner.class)
public class RiverLikeShareFollowTest {

    /**
     * The service proxies are created once per test instance and shared by the test method and the
     * helpers.
     */
    private final RiverServices river = RebelfitAdapter.getRestAdapter().create(RiverServices.class);
    private final SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);

    @Test
    public void likeFollowAndShareFromTheRiver() throws Exception {
        int home = StubServer.shared().homeSiteId();
        // Another reader likes the home site's newest post.
        int otherSite = TestSupport.signUpAndLogIn("warmliker").siteId;
        // Up to twenty river posts of the home site are fetched, and the first is taken as the
        // newest.
        RiverPost newest = await((Callback<List<RiverPost>> cb) -> river.getProfileRiverPosts(home, 20, 0, 0, cb)).get(0);
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        await((Callback<Response> cb) -> posts.like(new LikeRequest(otherSite, newest.eventPostId, home), cb));

        TestSupport.signUpAndLogIn("riverfan");
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int mySite = RebelUserInfo.getUserSiteId();
        await((Callback<Response> cb) -> sites.followSite(mySite, FollowSiteBody.followInstance(home), cb));

        RebelSite activity = Robolectric.buildActivity(RebelSite.class,
                new Intent(MyApp.getApp(), RebelSite.class).setAction(RebelSite.ACTION_VIEW_RIVER)).setup().get();
        RiverPagerFragment pager = (RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // This setup gives four items. Position 0 is the row about following the home site, and
        // position 1 is the newest post, whose headline is checked.
        idleUntil(() -> riverTab(pager) != null && riverTab(pager).mRiverAdapter.getItemCount() == 4);
        RecyclerView list = riverTab(pager).mRecyclerView;
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View followRow = list.findViewHolderForAdapterPosition(0).itemView;
        View postRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(newest.postHeadline, ((TextView) postRow.findViewById(R.id.headlineLink)).getText().toString());

        // The liking site is named, with a follow button; following it reaches the server.
        LinearLayout likesFollow = (LinearLayout) postRow.findViewById(R.id.likes_follow);
        // The likes block must be visible with exactly one entry, for the one other liker.
        idleUntil(() -> likesFollow.getVisibility() == View.VISIBLE && likesFollow.getChildCount() == 1);
        likesFollow.getChildAt(0).findViewById(R.id.likes_follow_button).performClick();
        // A successful follow removes the liker's entry; the server is then asked to confirm the
        // follow.
        idleUntil(() -> likesFollow.getChildCount() == 0);
        assertTrue(followed(mySite, otherSite));
        // Its name opens its site.
        TextView names = (TextView) postRow.findViewById(R.id.inlike_likes_names);
        assertEquals("warmliker", names.getText().toString());
        ((Spanned) names.getText()).getSpans(0, names.length(), ClickableSpan.class)[0].onClick(names);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(RebelSite.ACTION_VIEW_USER_SITE_BACKSTACK, site.getAction());
        assertEquals(otherSite, site.getIntExtra("site_id", -1));

        // Like: the server counts it and the button says so.
        postRow.findViewById(R.id.like).performClick();
        // Polls the server until the post's likes include this user's site, then polls the button
        // until it shows the liked label.
        idleUntil(() -> likedBy(home, newest.eventPostId, mySite));
        idleUntil(() -> ((Button) postRow.findViewById(R.id.like)).getText().toString().equals(activity.getString(R.string.liked)));

        // Share: the dialog lists the apps that take the link and hands it to the chosen one.
        ComponentName app = new ComponentName("org.example.messenger", "org.example.messenger.SendActivity");
        // Registers one activity that accepts ACTION_SEND with text/plain, so the share grid must
        // list exactly one app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
        postRow.findViewById(R.id.share).performClick();
        // The dialog is added through the pager's child fragment manager under the tag share, so
        // it is looked up there.
        idleUntil(() -> pager.getChildFragmentManager().findFragmentByTag("share") != null);
        SharePostDialogFragment share = (SharePostDialogFragment) pager.getChildFragmentManager().findFragmentByTag("share");
        GridView grid = (GridView) share.getDialog().findViewById(R.id.SharePostGridLayout);
        assertEquals(1, grid.getAdapter().getCount());
        // performItemClick with a null view at position 0 fires the grid's item listener, as a tap
        // on the only app would.
        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app, started.getComponent());
        // The shared text is the post's permalink with a fixed utm_source query appended.
        assertEquals(newest.postPermalink + "?utm_source=mobileapps_android", started.getStringExtra(Intent.EXTRA_TEXT));

        // The row telling that the user follows the home site unfollows it.
        Button follow = (Button) followRow.findViewById(R.id.follow_button);
        // The follow button is selected while the follow holds. The click must end the follow on
        // the server and clear the selection.
        idleUntil(() -> follow.isSelected());
        follow.performClick();
        idleUntil(() -> !followed(mySite, home));
        assertFalse(follow.isSelected());

        // A menu opened by a long press on a view stays closed when the finger is dragged away
        // before the press lasts long enough.
        PinterestView menu = new PinterestView(activity);
        View target = new View(activity);
        menu.setTargetView(target);
        // The events carry explicit times. The finger goes down at 0 ms and moves 90 px to the
        // right at 100 ms.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger leaves the item well before the 500 ms of a long press.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 10, 0));
        // Moving the looper clock 600 ms passes the 500 ms mark, yet the menu must still be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, menu.getVisibility());
    }

    /**
     * Returns the first child RiverTabFragment that has a view. A null fragment list counts as
     * empty.
     */
    private static RiverTabFragment riverTab(RiverPagerFragment pager) {
        List<Fragment> children = pager.getChildFragmentManager().getFragments();
        for (Fragment f : children == null ? java.util.Collections.<Fragment>emptyList() : children) {
            if (f instanceof RiverTabFragment && f.getView() != null) {
                return (RiverTabFragment) f;
            }
        }
        return null;
    }

    /**
     * Asks the server whether the follower site follows the given site, blocking until the
     * callback arrives.
     */
    private boolean followed(int follower, int site) {
        return await((Callback<FollowSiteResponse> cb) -> sites.isSiteFollowed(follower, site, cb)).status;
    }

    /**
     * Searches the site's first twenty river posts for the post. Returns false when the post is
     * not found or has no likes map; keys in the likes map are site ids as strings.
     */
    private boolean likedBy(int site, long postId, int liker) {
        for (RiverPost p : await((Callback<List<RiverPost>> cb) -> river.getProfileRiverPosts(site, 20, 0, 0, cb))) {
            if (p.eventPostId == postId) {
                return p.likes != null && p.likes.containsKey(String.valueOf(liker));
            }
        }
        return false;
    }
}
