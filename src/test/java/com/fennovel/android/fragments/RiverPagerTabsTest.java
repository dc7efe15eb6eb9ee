/*
 * Walks the four tabs of RiverPagerFragment against the stub server and checks each tab's list and
 * buttons against server state. Setup logs in the user, has a second reader follow the user's
 * site, then makes the user follow the home site, so Following and Followers each start with one
 * entry. Tabs are switched through mTabs. page finds the child fragment of a given class that has
 * a view, taking only the following kind of FollowBaseFragment, while followers finds the
 * followers kind. At the end, a follow list is stored with ObjectDiskCacher and a new RebelSite is
 * opened to see the Following tab show it.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.FollowSiteResponse;
import com.fennovel.android.api.site.FollowsResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.river.FollowTabFragment;
import com.fennovel.android.fragments.river.RiverTabFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

/**
 * Job 10: the river pager's tabs. The river lists what the followed sites did, Following lists the
 * followed sites (unfollowing from it), Followers the sites following the user (following back),
 * My page shows the user's own profile, tapping the river's tab from another tab loads the river
 * again, and Following opened again shows the follows kept on disk first.
 */
@RunWith(StubServerRunner.class)
public class RiverPagerTabsTest {

    @Test
    public void riverFollowingAndMyPageTabs() throws Exception {
        int home = StubServer.shared().homeSiteId();
        // me keeps the first login. The fan's sign-up that follows replaces it, so me's token and
        // user id are set again below.
        NativeLoginResponse me = TestSupport.signUpAndLogIn("tabreader");
        // Another reader follows the user's site.
        int fan = TestSupport.signUpAndLogIn("tabfan").siteId;
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        // The fan's site follows the user's site, which gives the Followers tab its one entry.
        await((Callback<Response> cb) -> sites.followSite(fan, FollowSiteBody.followInstance(me.siteId), cb));
        RebelUserInfo.setSessionId(me.token);
        RebelUserInfo.setUserId(me.userId);
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int mySite = RebelUserInfo.getUserSiteId();
        // The user's site follows the home site, which gives Following its one entry.
        await((Callback<Response> cb) -> sites.followSite(mySite, FollowSiteBody.followInstance(home), cb));

        RebelSite activity = Robolectric.buildActivity(RebelSite.class,
                new Intent(MyApp.getApp(), RebelSite.class).setAction(RebelSite.ACTION_VIEW_RIVER)).setup().get();
        RiverPagerFragment pager = (RiverPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // Tab indices used below: 0 is the river, 1 My page, 2 Following and 3 Followers.
        assertEquals(4, pager.mTabs.getTabCount());
        assertEquals(activity.getString(R.string.following), pager.mTabs.getTabAt(2).getText().toString());
        // The two follows and the home site's three posts.
        idleUntil(() -> page(pager, RiverTabFragment.class) != null && page(pager, RiverTabFragment.class).mRiverAdapter.getItemCount() == 5);

        // Following: the home site, whose button unfollows it.
        pager.mTabs.getTabAt(2).select();
        // Waits for the Following page to have a view, a laid-out first row and an adapter that
        // holds exactly one site.
        idleUntil(() -> page(pager, FollowTabFragment.class) != null
                && page(pager, FollowTabFragment.class).mRecyclerView.findViewHolderForAdapterPosition(0) != null
                && page(pager, FollowTabFragment.class).followingAdapter.getItems().size() == 1);
        RecyclerView following = page(pager, FollowTabFragment.class).mRecyclerView;
        assertEquals("The Dodo", ((TextView) following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.site_title)).getText().toString());
        Button unfollow = (Button) following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_button);
        assertEquals(activity.getString(R.string.unfollow), unfollow.getText().toString());
        unfollow.performClick();
        // Polls the server until the follow is gone; the same button must then offer follow again.
        idleUntil(() -> !await((Callback<FollowSiteResponse> cb) -> sites.isSiteFollowed(mySite, home, cb)).status);
        assertEquals(activity.getString(R.string.follow), unfollow.getText().toString());

        // Followers: the reader who follows the user, followed back from the list.
        pager.mTabs.getTabAt(3).select();
        // Followers has its own helper because page skips any FollowBaseFragment that is not the
        // following kind.
        idleUntil(() -> followers(pager) != null && followers(pager).mRecyclerView.findViewHolderForAdapterPosition(0) != null
                && followers(pager).followingAdapter.getItems().size() == 1);
        Button followBack = (Button) followers(pager).mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_button);
        assertEquals(activity.getString(R.string.follow), followBack.getText().toString());
        followBack.performClick();
        idleUntil(() -> await((Callback<FollowSiteResponse> cb) -> sites.isSiteFollowed(mySite, fan, cb)).status);
        assertEquals(activity.getString(R.string.unfollow), followBack.getText().toString());

        // My page: the user's own profile.
        pager.mTabs.getTabAt(1).select();
        idleUntil(() -> page(pager, ProfilePagerFragment.class) != null
                && "tabreader".equals(page(pager, ProfilePagerFragment.class).mTitleTextView.getText().toString()));
        // The river fragment is kept so its adapter can be checked after a return to its tab.
        RiverTabFragment river = page(pager, RiverTabFragment.class);

        // The user follows the site again elsewhere; tapping the river's tab brings it in.
        await((Callback<Response> cb) -> sites.followSite(mySite, FollowSiteBody.followInstance(home), cb));
        // Clicks the tab's custom view, as a tap does, rather than calling select. The river must
        // then reach seven items with a user_follows event first, and the pager must stay on page
        // 0.
        pager.mTabs.getTabAt(0).getCustomView().performClick();
        idleUntil(() -> river.mRiverAdapter.getItemCount() == 7);
        assertEquals(0, pager.mViewPager.getCurrentItem());
        assertEquals("user_follows", river.mRiverAdapter.getItems().get(0).eventType);

        // Opened again, the Following tab shows the follows kept on disk first.
        FollowsResponse.Site kept = new FollowsResponse.Site();
        // The id 4242 marks this entry as the one written to disk.
        kept.siteId = 4242;
        kept.title = "Kept on disk";
        kept.logo = StubServer.shared().baseUrl() + "static/logos/kept.png";
        // Stored under the key FollowBaseFragment builds for mySite, so the new Following page
        // reads it.
        ObjectDiskCacher.storeObject(new ArrayList<>(Collections.singletonList(kept)), FollowBaseFragment.buildFollowsCacheKey(mySite));
        RebelSite again = Robolectric.buildActivity(RebelSite.class,
                new Intent(MyApp.getApp(), RebelSite.class).setAction(RebelSite.ACTION_VIEW_RIVER)).setup().get();
        RiverPagerFragment pager2 = (RiverPagerFragment) again.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        pager2.mTabs.getTabAt(2).select();
        // isFirstLoad turning false is taken as the page having loaded; its first item must then
        // be the entry from disk.
        idleUntil(() -> page(pager2, FollowTabFragment.class) != null && !page(pager2, FollowTabFragment.class).isFirstLoad);
        assertEquals(4242, page(pager2, FollowTabFragment.class).followingAdapter.getItem(0).siteId);
    }

    /**
     * Returns the first child FollowTabFragment with a view whose type is TYPE_FOLLOWERS, or null.
     */
    private static FollowBaseFragment followers(RiverPagerFragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof FollowTabFragment && f.getView() != null && ((FollowBaseFragment) f).type == FollowBaseFragment.TYPE_FOLLOWERS) {
                return (FollowBaseFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first child fragment of the given type that has a view. Any FollowBaseFragment
     * whose type is not TYPE_FOLLOWING is skipped, so asking for FollowTabFragment gives the
     * Following page. A null fragment list counts as empty.
     */
    private static <T extends Fragment> T page(RiverPagerFragment pager, Class<T> type) {
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        for (Fragment f : pages == null ? java.util.Collections.<Fragment>emptyList() : pages) {
            if (type.isInstance(f) && f.getView() != null
                    && !(f instanceof FollowBaseFragment && ((FollowBaseFragment) f).type != FollowBaseFragment.TYPE_FOLLOWING)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
