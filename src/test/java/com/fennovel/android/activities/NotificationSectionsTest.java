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
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the notifications screen, opened from the side menu, lists the home site's sections; a
 * section switched on is followed on the server and shows switched on the next time, and the
 * all-sections switch switches them all.
 */
@RunWith(StubServerRunner.class)
public class NotificationSectionsTest {

    @Test
    public void sectionSwitchedOnIsFollowed() throws Exception {
        TestSupport.signUpAndLogIn("sectionfan");
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        RebelSite site = Robolectric.buildActivity(RebelSite.class, shadowOf(start).getNextStartedActivity().putExtra("justlogged", true)).setup().get();
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0 && ObjectDiskCacher.recoverObject("subpages") != null);

        site.onSlidingOptionSelected(site.findViewById(R.id.lateralNotifications));
        Intent opened = shadowOf(site).getNextStartedActivity();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notification_list);
        idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_text);
        assertEquals("Rescues", first.getText().toString());
        SwitchCompat rescues = (SwitchCompat) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch);
        assertFalse(rescues.isChecked());
        // The first opening after a log in unfollows every section; the answers are kept per section.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        int rescuesId = ((Subpage) rescues.getTag()).id;
        idleUntil(() -> prefs.contains(String.valueOf(rescuesId)));

        rescues.setChecked(true);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(screen.isFinishing());
        SiteServices sites = RebelfitAdapter.getRestAdapter().create(SiteServices.class);
        idleUntil(() -> await((Callback<FollowSiteResponse> cb) -> sites.isSectionFollowed(RebelUserInfo.getUserSiteId(), rescuesId, cb)).status);

        // Opened again, the screen shows the section switched on and leaves the follows alone.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.notification_list);
        idleUntil(() -> list2.findViewHolderForAdapterPosition(1) != null);
        assertTrue(((SwitchCompat) list2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_switch)).isChecked());
        assertFalse(((SwitchCompat) list2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notification_switch)).isChecked());

        // The all-sections switch, touched on, switches on every section; done follows them all.
        SwitchCompat all = (SwitchCompat) again.findViewById(R.id.notification_switch);
        assertFalse(all.isChecked());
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
    }
}
