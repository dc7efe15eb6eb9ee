/*
 * Checks the launch-site flow from name check to the new site appearing in the drawer. The test
 * gives the user's site a subpage and keeps a MySitesFragment attached to a main screen. It then
 * drives LaunchSiteFragment in its own activity: typed names update the availability label, a
 * spinner pick chooses the site to clone, and the launch menu item submits. The outcome is read
 * three ways: a snackbar or toast, the drawer adapter's count, and the server's settings, which
 * show that the clone carries the subpage.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.LaunchSite;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.subpages.NewSubPageResponse;
import com.fennovel.android.api.subpages.SubPageVO;
import com.fennovel.android.api.subpages.SubPagesServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: launching a site: the name is checked as it is typed, a taken name is refused with the
 * server's reason, a free one makes the site (cloning the site picked) and it joins the user's
 * list of sites.
 */
@RunWith(StubServerRunner.class)
public class LaunchSiteFragmentTest {

    @Test
    public void checksNameThenLaunchesACloneThatJoinsTheList() throws Exception {
        NativeLoginResponse me = TestSupport.signUpAndLogIn("newbie");
        // Adds a subpage titled "Poems" to the user's own site before anything else, so the clone
        // can later be shown to have copied it.
        SubPageVO poems = new SubPageVO();
        poems.setTitle("Poems");
        NewSubPageResponse body = new NewSubPageResponse();
        body.setPages(new ArrayList<>(java.util.List.of(poems)));
        SubPagesServices pages = RebelfitAdapter.getRestAdapter().create(SubPagesServices.class);
        TestSupport.await((Callback<NewSubPageResponse> cb) -> pages.newSubPage(me.siteId, body, cb));

        // A new user has one site of their own in the drawer.
        RebelSite main = Robolectric.buildActivity(RebelSite.class, new Intent().putExtra("justlogged", true)).setup().get();
        // Opening the main screen with "justlogged" refreshes the user's sites. The test waits
        // until the user's own site is known, so the drawer list built next is not empty.
        TestSupport.idleUntil(() -> RebelUserInfo.getSite(me.siteId) != null);
        MySitesFragment mySites = MySitesFragment.newInstance();
        // Pending transactions are executed right away, so the adapter is filled and its count can
        // be read on the next line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentExpandable1, mySites).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, mySites.mysitesAdapter.getCount());

        LaunchSite screen = Robolectric.buildActivity(LaunchSite.class).setup().get();
        LaunchSiteFragment launch = (LaunchSiteFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment1);
        TextView availability = (TextView) screen.findViewById(R.id.availability);
        // A taken name gives "Not available". The label is updated asynchronously, so each check
        // idles rather than reading it at once.
        launch.siteNameField.setText("thedodo");
        TestSupport.idleUntil(() -> "Not available".equals(availability.getText().toString()));
        launch.siteNameField.setText("newbieblog");
        TestSupport.idleUntil(() -> availability.getText().toString().startsWith("Site name is available"));
        // A name with a character the server refuses is checked whole, not cut at the '#'.
        launch.siteNameField.setText("newbieblog#1");
        TestSupport.idleUntil(() -> "Not available".equals(availability.getText().toString()));

        // The user's own site (after the "Select a site" row) is the one to clone.
        Spinner sites = (Spinner) screen.findViewById(R.id.spinnerSites);
        // onItemSelected is called directly as well as setting the spinner, so the fragment
        // records position 1 without depending on the spinner dispatching the event.
        sites.setSelection(1);
        launch.onItemSelected(sites, null, 1, 1);

        launch.siteNameField.setText("thedodo");
        shadowOf(screen).clickMenuItem(R.id.launch_site);
        // The refused launch shows the server's reason in a snackbar, and the screen stays open so
        // the name can be changed.
        TestSupport.awaitSnackbar(screen, "The site name thedodo is not available");
        assertFalse(screen.isFinishing());

        // The name is sent with surrounding spaces, and the new site is listed as "newbieblog", so
        // the spaces are trimmed before launching.
        launch.siteNameField.setText(" newbieblog ");
        shadowOf(screen).clickMenuItem(R.id.launch_site);
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("Site launched successfully", ShadowToast.getTextOfLatestToast());
        // The drawer fragment lives in the other activity, yet its adapter grows to 2, so a
        // successful launch refreshes the shared list of sites.
        TestSupport.idleUntil(() -> mySites.mysitesAdapter.getCount() == 2);
        assertEquals("newbieblog", mySites.mysitesAdapter.getItem(1).getName());

        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb));
        Settings.Site launched = null;
        // The loop keeps the last site named "newbieblog". If none exists, launched stays null and
        // the assertion below throws.
        for (Settings.Site s : settings.sites) {
            launched = "newbieblog".equals(s.name) ? s : launched;
        }
        assertEquals("Poems", launched.subpages.get(0).getTitle());
    }
}
