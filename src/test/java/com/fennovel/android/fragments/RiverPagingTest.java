/*
 * Drives the river screen under Robolectric against the stub server, from a freshly signed-up
 * reader to an opened article. The setup follows the home site and then makes 22 like/unlike
 * passes on one of its posts over the REST services, so the river has more than one page of items.
 * The test then checks four things in order: the first load, the page added by scrolling, the
 * banner shown when the river is reopened from the drawer and raised by a NewRiverPostEvent, and
 * the headline tap. Each step reuses the activity, the like request and the first tab's adapter
 * from the steps before it. riverTab digs the live tab out of the pager's child fragments.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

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
import com.fennovel.android.events.NewRiverPostEvent;
import com.fennovel.android.fragments.river.RiverTabFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.client.Response;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 10, the river's paging and news: it loads 20 items at a time, the next 20 when scrolled to
 * its end, a banner tells of newer items when the river is reopened from its cache or a push
 * message announces them (tapping it loads them), and a post's headline opens the post.
 */
@RunWith(StubServerRunner.class)
public class RiverPagingTest {

    @Test
    public void pagesOnScrollAndAnnouncesNewerItems() throws Exception {
        // Read before signing up: the home site is both the site to follow and the owner of the
        // post that gets liked.
        int home = StubServer.shared().homeSiteId();
        TestSupport.signUpAndLogIn("busyreader");
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        // The user's site id is filled in asynchronously, so the test polls until it is positive
        // before using it for the follow and the like.
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int mySite = RebelUserInfo.getUserSiteId();
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        // await blocks until the Retrofit callback answers and returns its value, which lets the
        // callback-style services be used in sequence.
        await((Callback<Response> cb) -> sites.followSite(mySite, FollowSiteBody.followInstance(home), cb));
        // 22 likes on top of the follow and the home site's 3 posts: 26 river items.
        PostServices posts = RebelfitAdapter.getRestAdapter().create(PostServices.class);
        RiverServices riverApi = RebelfitAdapter.getRestAdapter().create(RiverServices.class);
        // Takes the first item of the home site's profile river and keeps its eventPostId. The
        // same id must come back as the opened article's postid at the end.
        long post = await((Callback<List<RiverPost>> cb) -> riverApi.getProfileRiverPosts(home, 1, 0, 0, cb)).get(0).eventPostId;
        LikeRequest like = new LikeRequest(mySite, post, home);
        for (int i = 0; i < 22; i++) {
            await((Callback<Response> cb) -> posts.like(like, cb));
            // Each pass ends with an unlike, so the post is unliked when the reopen step likes it
            // once more.
            await((Callback<Response> cb) -> posts.unlike(like, cb));
        }

        RebelSite activity = Robolectric.buildActivity(RebelSite.class,
                new Intent(MyApp.getApp(), RebelSite.class).setAction(RebelSite.ACTION_VIEW_RIVER)).setup().get();
        RiverPagerFragment pager = (RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // riverTab is null until the tab's view exists, so it is checked before the adapter. The
        // wait ends on exactly 20 items, the first page.
        idleUntil(() -> riverTab(pager) != null && riverTab(pager).mRiverAdapter.getItemCount() == 20);
        RiverTabFragment river = riverTab(pager);

        // Scrolled to its end, the river adds the 6 older items.
        idleUntil(() -> {
            // Scrolls again on every poll because one scroll may land before the next page
            // arrives. Repeated scrolls keep the end in reach until all 26 items are in.
            river.mRecyclerView.scrollBy(0, 5000);
            return river.mRiverAdapter.getItemCount() == 26;
        });
        // Compares 25 neighbouring pairs. Ids must strictly fall, which means the newest item
        // comes first and the added page holds no repeats.
        for (int i = 1; i < 26; i++) {
            assertTrue(river.mRiverAdapter.getItemId(i) < river.mRiverAdapter.getItemId(i - 1));
        }
        // Newest first, the 22 like items fill indexes 0 to 21. The follow, made before them,
        // lands at 22, ahead of the home site's three posts at 23 to 25.
        assertEquals("user_follows", river.mRiverAdapter.getItems().get(22).eventType);

        // Reopened from the side menu, the river shows its cache and asks for newer items: the banner counts one.
        await((Callback<Response> cb) -> posts.like(like, cb));
        // The drawer click puts a new pager in the content layout, so the wait needs both a
        // different fragment and a tab that already has its view.
        activity.findViewById(R.id.lateralRiver).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) != pager
                && riverTab((RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout)) != null);
        RiverTabFragment reopened = riverTab((RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout));
        idleUntil(() -> reopened.mNewPostsView.getVisibility() == View.VISIBLE);
        // Compares against the plural resource for a count of 1, so the check holds whatever the
        // locale's wording is.
        assertEquals(activity.getResources().getQuantityString(R.plurals.river_new_posts, 1, 1), reopened.mNewPostsView.getText().toString());

        // A push message announces more news: the banner counts both newer items, and tapping it loads them.
        await((Callback<Response> cb) -> posts.unlike(like, cb));
        // A second unlike/like pair adds one more newer item, so the banner must reach the count-2
        // plural once the event is handled.
        await((Callback<Response> cb) -> posts.like(like, cb));
        // Posts on the default EventBus the same event a push message would bring.
        EventBus.getDefault().post(new NewRiverPostEvent());
        idleUntil(() -> reopened.mNewPostsView.getText().toString().equals(activity.getResources().getQuantityString(R.plurals.river_new_posts, 2, 2)));
        reopened.mNewPostsView.performClick();
        // After the tap the list is reloaded from the top. The wait needs 20 items, a post_liked
        // item first, and item 1 newer than the old river's newest item, so both announced items
        // were fetched.
        idleUntil(() -> reopened.mRiverAdapter.getItemCount() == 20 && "post_liked".equals(reopened.mRiverAdapter.getItems().get(0).eventType)
                && reopened.mRiverAdapter.getItemId(1) > river.mRiverAdapter.getItemId(0));
        // The banner must hide once the newer items are in the list.
        idleUntil(() -> reopened.mNewPostsView.getVisibility() != View.VISIBLE);

        // The liked post's headline opens it.
        idleUntil(() -> reopened.mRecyclerView.findViewHolderForAdapterPosition(0) != null);
        reopened.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.headlineLink).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ArticlePagerFragment);
        // The article pager is expected to receive the liked post's id under the postid argument.
        assertEquals(post, activity.getSupportFragmentManager().findFragmentById(R.id.content_layout).getArguments().getLong("postid"));
    }

    private static RiverTabFragment riverTab(RiverPagerFragment pager) {
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        // getFragments can return null before any child fragment is added, so an empty list is
        // used in that case.
        for (Fragment f : pages == null ? java.util.Collections.<Fragment>emptyList() : pages) {
            // Only a tab whose view exists counts, because callers read its RecyclerView and
            // adapter right away.
            if (f instanceof RiverTabFragment && f.getView() != null) {
                return (RiverTabFragment) f;
            }
        }
        // Null tells the polling callers to wait and ask again.
        return null;
    }
}
