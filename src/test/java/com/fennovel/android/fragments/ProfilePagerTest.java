/*
 * Opens another site's profile from the main screen and checks its header, its tabs and its follow
 * button against the server. Setup makes one user follow the home site, then logs in a second user
 * who views it. The profile's child fragments are found with tab(), which only accepts fragments
 * whose views exist, so the followers tab is selected before it is checked. The follow state is
 * confirmed by asking the server through followed() after each click.
 */
package com.fennovel.android.fragments;

import android.support.v4.app.Fragment;
import android.widget.Button;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.FollowSiteResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.fragments.profile.FollowTabFragment;
import com.fennovel.android.fragments.profile.PostListTabFragment;
import com.fennovel.android.fragments.profile.RiverTabFragment;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: a site's profile, opened from the main screen as an author page: its header, what it
 * did, its posts and followers, and the button that follows it.
 */
@RunWith(StubServerRunner.class)
public class ProfilePagerTest {

    @Test
    public void anotherSitesProfileWithItsTabsAndFollowButton() throws Exception {
        // The seeded home site is the profile opened below, and it already has three posts.
        int home = StubServer.shared().homeSiteId();
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        int fanSite = TestSupport.signUpAndLogIn("dodofan").siteId;
        // A separate user follows the home site first, so its followers tab has exactly one entry
        // to check later.
        await((Callback<Response> cb) -> sites.followSite(fanSite, FollowSiteBody.followInstance(home), cb));
        // A second login makes "profiler" the current session. From here on, follow and unfollow
        // act for this user's site.
        TestSupport.signUpAndLogIn("profiler");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Start forwards a logged-in user, and "justlogged" is added so the main screen refreshes
        // the user's sites. The test then waits until the user's own site id is set.
        RebelSite activity = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity().putExtra("justlogged", true)).setup().get();
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int mySite = RebelUserInfo.getUserSiteId();

        activity.onShowAuthorPage(home);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof ProfilePagerFragment);
        ProfilePagerFragment profile = (ProfilePagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The header is filled when the profile data arrives, so the title is polled before the
        // about text and the tab count are read.
        idleUntil(() -> "The Dodo".equals(profile.mTitleTextView.getText().toString()));
        assertTrue(profile.mAboutTextView.getText().toString().startsWith("Animals"));
        assertEquals(4, profile.mTabs.getTabCount());

        // What the site did (its three posts), its posts, and the site that follows it.
        idleUntil(() -> tab(profile, RiverTabFragment.class) != null && tab(profile, RiverTabFragment.class).mRiverAdapter.getItemCount() == 3);
        // Item 0 of the river is a post_published event; the river holds three events, one per
        // post.
        assertEquals("post_published", tab(profile, RiverTabFragment.class).mRiverAdapter.getItems().get(0).eventType);
        idleUntil(() -> tab(profile, PostListTabFragment.class) != null && ((BootstrapTabFragment) tab(profile, PostListTabFragment.class)).bootstrapAdapter.getItems().size() == 3);
        // Tab 2 is selected so its fragment gets a view, because tab() skips fragments without
        // one.
        profile.mTabs.getTabAt(2).select();
        idleUntil(() -> tab(profile, FollowTabFragment.class) != null && tab(profile, FollowTabFragment.class).followingAdapter.getItems().size() == 1);
        // The single follower is the site of the user who followed in setup.
        assertEquals(fanSite, tab(profile, FollowTabFragment.class).followingAdapter.getItem(0).siteId);

        // The follow button follows and unfollows the site.
        Button follow = profile.mFollowButton;
        // The button is hidden until the follow state is known, so the test waits for it to show
        // before reading its label.
        idleUntil(() -> follow.getVisibility() == android.view.View.VISIBLE);
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        idleUntil(() -> activity.getString(R.string.following).equals(follow.getText().toString()));
        // The label alone is not trusted: the server is asked whether this user's site now follows
        // the home site.
        assertTrue(followed(sites, mySite, home));
        follow.performClick();
        idleUntil(() -> activity.getString(R.string.follow).equals(follow.getText().toString()));
        assertTrue(!followed(sites, mySite, home));
    }

    /**
     * Asks the server whether the follower site follows the other site and returns the reply's
     * status.
     */
    private static boolean followed(SiteServices sites, int follower, int site) {
        return await((Callback<FollowSiteResponse> cb) -> sites.isSiteFollowed(follower, site, cb)).status;
    }

    /**
     * Returns the first child fragment of the requested type whose view has been created, or null,
     * so callers poll it with idleUntil.
     */
    private static <T extends Fragment> T tab(ProfilePagerFragment profile, Class<T> type) {
        List<Fragment> tabs = profile.getChildFragmentManager().getFragments();
        for (Fragment f : tabs == null ? java.util.Collections.<Fragment>emptyList() : tabs) {
            // A FollowBaseFragment is accepted only when its type is TYPE_FOLLOWERS, so a tab of
            // another follow type is skipped.
            if (type.isInstance(f) && f.getView() != null
                    && !(f instanceof FollowBaseFragment && ((FollowBaseFragment) f).type != FollowBaseFragment.TYPE_FOLLOWERS)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
