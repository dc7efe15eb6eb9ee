/*
 * Tests the settings screen in two parts. The first is push switches: they are changed by clicks
 * and confirmed by polling the server with awaitServer. The second is the phone's own choices, the
 * offline front page and the image search engine. The screen is opened through
 * onSlidingOptionSelected with a plain View carrying the drawer item's id. After leaving, the test
 * waits for the disk-cached copy of the switches, then breaks the session and reopens the screen.
 * The reopened screen must show the connection problem text, found with shows, along with the
 * cached switches and the kept local choices.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the settings screen: push switches kept on the server (and a copy on the phone), and the phone's own choices. */
@RunWith(StubServerRunner.class)
public class SettingsTest {

    @Test
    public void switchesReachTheServerAndThePhoneKeepsTheLastOnesWhenTheServerFails() {
        TestSupport.signUpAndLogIn("settingsuser");
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        SettingsFragment settings = open(site);
        // The switches are only read once the fragment reports it has loaded them.
        idleUntil(() -> settings.initialized);
        assertTrue(settings.checkBoxComments.isChecked());
        assertTrue(settings.checkBoxLikes.isChecked());

        // Each click is followed by a server poll, so the next change starts from a known server
        // state.
        settings.checkBoxComments.performClick();
        awaitServer(s -> !s.push_notification_new_comment);
        settings.checkBoxLikes.performClick();
        awaitServer(s -> !s.push_notification_likes_on_post);
        // Likes goes off and back on, so the server ends with likes on and comments off.
        settings.checkBoxLikes.performClick();
        awaitServer(s -> s.push_notification_likes_on_post);

        // Kept on the phone: the image search engine and the offline front page.
        boolean offline = settings.offlineFrontpage.isChecked();
        settings.offlineFrontpage.performClick();
        idleUntil(() -> true);
        site.findViewById(R.id.search_engine_layout).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog engines = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the dialog's first item. The label check below expects that item to be the google
        // string.
        shadowOf(engines).clickOnItem(0);
        engines.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !engines.isShowing());
        assertEquals(site.getString(R.string.google), settings.searchEngineLabel.getText().toString());

        // Leaving the screen keeps the switches on the phone; opened again with the session gone,
        // the server refuses and the screen shows what the phone kept.
        View home = new View(site);
        home.setId(R.id.lateralHome);
        // A bare View with the lateralHome id is enough for onSlidingOptionSelected, which is
        // driven by the id.
        site.onSlidingOptionSelected(home);
        idleUntil(() -> {
            // Polls the disk cache until its push settings show comments off, matching what the
            // server last held.
            NotificationSettings kept = (NotificationSettings) ObjectDiskCacher.recoverObject("push_notification_settings");
            return kept != null && !kept.push_notification_new_comment;
        });
        RebelUserInfo.setSessionId("expired");
        SettingsFragment again = open(site);
        // The refusal is only seen through a visible TextView somewhere in the window, searched
        // from the decor view.
        idleUntil(() -> shows(site.getWindow().getDecorView(), site.getString(R.string.connection_problem)));
        idleUntil(() -> !again.checkBoxComments.isChecked());
        assertFalse(again.checkBoxComments.isChecked());
        assertTrue(again.checkBoxLikes.isChecked());
        // initialized stays false because the load from the server failed; the switches come from
        // the phone's copy.
        assertFalse(again.initialized);
        assertEquals(site.getString(R.string.google), again.searchEngineLabel.getText().toString());
        assertEquals(!offline, again.offlineFrontpage.isChecked());
        // The default passed here is the starting value, so a missing key would also fail the
        // check.
        assertEquals(!offline, PreferenceManager.getDefaultSharedPreferences(site).getBoolean(site.getString(R.string.offline_access_frontpage), offline));
    }

    private static SettingsFragment open(RebelSite site) {
        View item = new View(site);
        item.setId(R.id.lateralSettings);
        site.onSlidingOptionSelected(item);
        idleUntil(() -> site.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof SettingsFragment
                && site.getSupportFragmentManager().findFragmentById(R.id.content_layout).getView() != null);
        return (SettingsFragment) site.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup ends
        // the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the switches back from the server until they hold what is expected. */
    private static void awaitServer(Predicate<NotificationSettings> expected) {
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        // Ten-second deadline, checked only after a reading that does not match.
        long end = System.currentTimeMillis() + 10000;
        // Each pass makes a blocking getSettings call with the current session and tests its
        // notification settings.
        while (!expected.test(await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb)).notification_settings)) {
            assertTrue("the server never got the switch", System.currentTimeMillis() < end);
        }
    }
}
