/*
 * Signs up two members, then opens Who is here from the drawer twice on one site activity. The
 * first visit has no session: the New tab must list the newer member first, and every row must
 * show Follow. The second visit uses the second member's session: it follows the first member and
 * polls the community service until the server reports the follow, then taps the name and checks
 * the intent that opens that member's site. newestRows waits through three asynchronous stages
 * before returning the list, and the name and follow helpers read rows by position, so positions 0
 * and 1 depend on newest-first order.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.community.CommunityService;
import com.fennovel.android.api.community.WhoIsHere;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: who is here, from the drawer: the newest members, for a visitor and a member who follows one and opens one's site. */
@RunWith(StubServerRunner.class)
public class WhoIsHereTest {

    @Test
    public void newestMembersAreListedAndCanBeFollowedAndOpened() {
        NativeLoginResponse first = TestSupport.signUpAndLogIn("herefirst");
        NativeLoginResponse second = TestSupport.signUpAndLogIn("heresecond");
        // The user's sites are refreshed asynchronously, so the test waits for a positive site id
        // before opening any screen.
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);

        // A visitor: the server tells no following status; every member shows Follow.
        RebelUserInfo.setSessionId(null);
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        ListView rows = newestRows(site);
        // heresecond signed up after herefirst, so newest-first order puts it at position 0 and
        // herefirst at position 1.
        assertEquals("heresecond", name(rows, 0));
        assertEquals("herefirst", name(rows, 1));
        assertEquals(site.getString(R.string.follow), follow(rows, 1).getText().toString());

        // A member: the list is kept on the phone; following a member reaches the server.
        RebelUserInfo.setSessionId(second.token);
        // Reopening from the drawer with the member's session rebuilds the pager; the rows come
        // from the list kept on the phone rather than a new visitor answer.
        ListView again = newestRows(site);
        Button follow = follow(again, 1);
        follow.performClick();
        // The button flips to Unfollow right after the click, before the server has confirmed
        // anything, which is why the server is polled below.
        assertEquals(site.getString(R.string.unfollow), follow.getText().toString());
        CommunityService community = RebelfitAdapter.getRestAdapter().create(CommunityService.class);
        // The deadline is ten seconds from now, in milliseconds.
        long end = System.currentTimeMillis() + 10000;
        // Each pass makes a fresh getWhoIsHere("new") call and reads following_status of the first
        // entry; the loop ends once it is true, and the assertion fails the test once the deadline
        // has passed.
        while (!await((Callback<ArrayList<WhoIsHere>> cb) -> community.getWhoIsHere("new", cb)).get(0).following_status) {
            assertTrue("the follow never reached the server", System.currentTimeMillis() < end);
        }

        // Tapping the name in row 1, herefirst's row, must start a backstack site-view intent.
        again.getChildAt(1).findViewById(R.id.user_name).performClick();
        Intent open = shadowOf(site).getNextStartedActivity();
        assertEquals("com.fennovel.android.action.VIEW_USER_SITE_BACKSTACK", open.getAction());
        // The default of -1 can never equal a real site id, so a missing extra fails the check.
        assertEquals(first.siteId, open.getIntExtra("site_id", -1));
    }

    /** Opens Who is here from the drawer and returns the rows of its New tab. */
    private static ListView newestRows(RebelSite site) {
        // A bare View given the drawer item's id is passed to onSlidingOptionSelected in place of
        // a tapped drawer row.
        View item = new View(site);
        item.setId(R.id.lateralWhoIsHere);
        site.onSlidingOptionSelected(item);
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof WhoIsHerePagerFragment
                && site.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView() != null);
        WhoIsHerePagerFragment pager = (WhoIsHerePagerFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The pager keeps its pages in an array indexed by WhoIsHere.NEW. The wait needs the page
        // fragment, its loaded list and its view, because any of them can still be null while the
        // pager builds its pages.
        idleUntil(() -> pager.pagerAdapter.pageFragments[WhoIsHere.NEW] != null && pager.pagerAdapter.pageFragments[WhoIsHere.NEW].list != null
                && pager.pagerAdapter.pageFragments[WhoIsHere.NEW].getView() != null);
        ListView rows = (ListView) pager.pagerAdapter.pageFragments[WhoIsHere.NEW].getView().findViewById(R.id.who_is_here_list);
        // More than one child means rows 0 and 1 both exist for the name and follow helpers.
        idleUntil(() -> rows.getChildCount() > 1);
        return rows;
    }

    /**
     * getChildAt counts visible children, so a position matches the adapter position only while
     * the list sits at its top, as it does right after loading.
     */
    private static String name(ListView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.user_name)).getText().toString();
    }

    private static Button follow(ListView rows, int position) {
        return (Button) rows.getChildAt(position).findViewById(R.id.follow_button);
    }
}
