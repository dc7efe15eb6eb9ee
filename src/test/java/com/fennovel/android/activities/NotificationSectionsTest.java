/*
 * Checks the notifications screen, which lists the home site's sections with a follow switch each
 * and sends the follows when done is chosen. A fan signs up, Start leads into RebelSite, and the
 * test waits until the user site id and the cached "subpages" list exist. It then opens
 * NotificationActivity from the side menu's notifications row. The screen is opened three times.
 * The first opening switches on Rescues. The second comes after the editor has added 20 sections,
 * and uses the all-sections switch. The third switches Rescues off and scrolls. State passes
 * between openings through the server's follows, RebelUserInfo's static session fields and the
 * disk cache. Follows are not awaited by the screen, so each one is polled with isSectionFollowed
 * until the expected status comes back.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse.Subpage;
import com.fennovel.android.api.site.FollowSiteResponse;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.api.subpages.NewSubPageResponse;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.api.subpages.SubPagesServices;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the notifications screen, opened from the side menu, lists the home site's sections; a
 * section switched on is followed on the server and shows switched on the next time, and the
 * all-sections switch switches them all, those off the screen too; a section switched off keeps
 * that state when its row scrolls away and back.
 */
@RunWith(StubServerRunner.class)
public class NotificationSectionsTest {

    @Test
    public void sectionSwitchedOnIsFollowed() throws Exception {
        TestSupport.signUpAndLogIn("sectionfan");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity().putExtra("justlogged", true)).setup().get();
        // Waits for the loading that the site screen starts after a log in, both the user site id
        // and the cached sections, before the drawer is used.
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0 && ObjectDiskCacher.recoverObject("subpages") != null);

        site.onSlidingOptionSelected(site.findViewById(R.id.lateralNotifications));
        Intent opened = shadowOf(site).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notification_list);
        // Row 2 having a holder means all three of the home site's sections are bound.
        idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_text);
        assertEquals("Rescues", first.getText().toString());
        SwitchCompat rescues = (SwitchCompat) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch);
        assertFalse(rescues.isChecked());
        // The first opening after a log in unfollows every section; the answers are kept per section.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // Each switch carries its Subpage as tag; its id, as a string, is the preferences key
        // checked next.
        int rescuesId = ((Subpage) rescues.getTag()).id;
        // Polls until the first opening's answer for Rescues has been stored, before the switch is
        // changed.
        idleUntil(() -> prefs.contains(String.valueOf(rescuesId)));

        rescues.setChecked(true);
        // Done is sent straight to the options handler; it finishes the screen without waiting for
        // the follow, hence the polling below.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(screen.isFinishing());
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        // Each poll makes a fresh server call, so the loop ends only once the server reports
        // Rescues followed.
        idleUntil(() -> await((Callback<FollowSiteResponse> cb) -> sites.isSectionFollowed(RebelUserInfo.getUserSiteId(), rescuesId, cb)).status);

        // The site's editor adds sections, more than fit on the screen; the main screen opened
        // again lists them all.
        String fan = RebelUserInfo.getSessionId();
        // logInEditor replaces the session fields, so the fan's token, user id and main site id
        // are saved here and restored after.
        int fanId = RebelUserInfo.getUserId(), fanSite = RebelUserInfo.getMainSiteId();
        TestSupport.logInEditor();
        NewSubPageResponse more = new NewSubPageResponse();
        more.setPages(new ArrayList<>());
        // Twenty new public sections plus the home site's three gives the 23 rows expected later.
        for (int i = 1; i <= 20; i++) {
            SubPageVO section = new SubPageVO();
            section.setTitle("Section " + i);
            section.setPublic(true);
            more.getPages().add(section);
        }
        SubPagesServices pages = RebelfitAdapter.getRestAdapter().create(SubPagesServices.class);
        // The new sections go to the site that Rescues belongs to, taken from its Subpage tag.
        await((Callback<NewSubPageResponse> cb) -> pages.newSubPage(((Subpage) rescues.getTag()).site_id, more, cb));
        RebelUserInfo.setSessionId(fan);
        RebelUserInfo.setUserId(fanId);
        RebelUserInfo.setMainSiteId(fanSite);
        // Built without extras, the screen works from the restored session and reloads the
        // sections.
        RebelSite reopened = Robolectric.buildActivity(RebelSite.class).setup().get();
        // Waiting for all 23 in the cache ensures the drawer's intent carries the full list.
        idleUntil(() -> ((List<?>) ObjectDiskCacher.recoverObject("subpages")).size() == 23);
        reopened.onSlidingOptionSelected(reopened.findViewById(R.id.lateralNotifications));
        Intent openedAgain = shadowOf(reopened).getNextStartedActivity();

        // Opened again, the screen shows the section switched on and leaves the follows alone.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, openedAgain).setup().get();
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.notification_list);
        idleUntil(() -> list2.findViewHolderForAdapterPosition(1) != null);
        // Rescues comes back switched on from the server's follow, and the next section, never
        // followed, stays off.
        assertTrue(((SwitchCompat) list2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch)).isChecked());
        assertFalse(((SwitchCompat) list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification_switch)).isChecked());

        // The all-sections switch, touched on, switches on every section; done follows them all,
        // the ones off the screen too.
        assertEquals(23, list2.getAdapter().getItemCount());
        // The last row has no holder, so following it proves the all switch reaches rows that were
        // never drawn.
        assertNull(list2.findViewHolderForAdapterPosition(22));
        // Looked up on the whole screen, this returns a switch that is off while row 0's is on, so
        // it is not a row's switch.
        SwitchCompat all = (SwitchCompat) again.findViewById(R.id.notification_switch);
        assertFalse(all.isChecked());
        // A touch-down is dispatched first so the following setChecked comes as from the user's
        // touch, not only from code.
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        all.setChecked(true);
        for (int i = 0; i < 3; i++) {
            assertTrue(((SwitchCompat) list2.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notification_switch)).isChecked());
        }
        assertTrue(all.isChecked());
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        for (int i = 0; i < 3; i++) {
            int sectionId = ((Subpage) list2.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notification_switch).getTag()).id;
            idleUntil(() -> await((Callback<FollowSiteResponse> cb) -> sites.isSectionFollowed(RebelUserInfo.getUserSiteId(), sectionId, cb)).status);
        }
        // The 23rd section has no bound row, so its id is read from the section list passed in the
        // intent.
        int lastId = ((Subpage) ((List<?>) openedAgain.getSerializableExtra(NotificationActivity.GET_SUPPAGES)).get(22)).id;
        idleUntil(() -> await((Callback<FollowSiteResponse> cb) -> sites.isSectionFollowed(RebelUserInfo.getUserSiteId(), lastId, cb)).status);

        // A section switched off keeps that state when its row scrolls away and back; done unfollows it.
        NotificationActivity third = Robolectric.buildActivity(NotificationActivity.class, openedAgain).setup().get();
        // The third screen is built from the same intent, so it lists the same 23 sections.
        RecyclerView list3 = (RecyclerView) third.findViewById(R.id.notification_list);
        idleUntil(() -> list3.findViewHolderForAdapterPosition(0) != null);
        ((SwitchCompat) list3.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch)).setChecked(false);
        list3.scrollToPosition(22);
        // Scrolling to the end until row 0 loses its holder forces the row to be recycled rather
        // than kept.
        idleUntil(() -> list3.findViewHolderForAdapterPosition(0) == null);
        list3.scrollToPosition(0);
        idleUntil(() -> list3.findViewHolderForAdapterPosition(0) != null);
        // The rebound switch is off, so the switched-off state was kept outside the recycled view.
        assertFalse(((SwitchCompat) list3.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch)).isChecked());
        third.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Polls until the server no longer reports Rescues as followed.
        idleUntil(() -> !await((Callback<FollowSiteResponse> cb) -> sites.isSectionFollowed(RebelUserInfo.getUserSiteId(), rescuesId, cb)).status);
    }
}
