/*
 * Follows a session from sign-up through a restart to logout. The token is first checked in the
 * shared preferences that Start reads. Start is then expected to forward to RebelSite with the
 * logout action shown and login hidden. Logging out goes through a confirmation dialog: the
 * negative button changes nothing, while the positive one finishes the screen and opens Start
 * again. It also clears the stored token and ends the session on the server. The same dialog flow
 * is then repeated from CommentsActivity with a fresh login.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.CommentsActivity;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.CachedStringDownload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a logged-in user stays logged in on the next start, and logs out from the menu of the main or the comments screen. */
@RunWith(StubServerRunner.class)
public class LogoutTest {

    @Test
    public void loggedInUserOpensTheSiteAndLogsOutAfterConfirming() throws Exception {
        // The token returned at sign-up is the session the later checks compare with.
        String session = TestSupport.signUpAndLogIn("leaver").token;
        // Kept where the next start of the app reads it.
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
        assertEquals(session, kept.getString("sessionid", null));

        // With a stored session, Start goes straight on to the main screen. getNextStartedActivity
        // yields the intent it fired.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the very intent Start fired, so any extras Start put on it
        // are kept.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, next).setup().get();
        // Runs posted main-thread work before the toolbar's menu is read, so the visibility checks
        // see its final state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) site.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_logout).isVisible());
        assertFalse(menu.findItem(R.id.action_login).isVisible());

        // "No" keeps the user logged in.
        site.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The confirmation dialog is read back as the latest dialog shown and is matched by its
        // message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(site.getString(R.string.logout_confirmation), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog; the user is still logged in.
        assertFalse(dialog.isShowing());
        assertTrue(RebelUserInfo.isUserLogged());

        site.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(site::isFinishing);
        assertEquals(Start.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RebelUserInfo.isUserLogged());
        // The key is removed, not just emptied, so the next start finds no session at all.
        assertFalse(kept.contains("sessionid"));
        // The server has ended the session too.
        String check = CachedStringDownload.getStringFromUrl(Constants.check_session, "jsoncaches", 0L, true, session);
        // The check uses the old token, and the server reports that session as no longer valid.
        assertFalse(new org.json.JSONObject(check).getBoolean("session_valid"));

        // The comments screen offers the same dialog.
        TestSupport.signUpAndLogIn("reader");
        // CommentsActivity is opened with a site_id and a post_id. The home site and post 1 are
        // used here.
        Intent open = new Intent(site, CommentsActivity.class).putExtra("site_id", StubServer.shared().homeSiteId()).putExtra("post_id", 1L);
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        comments.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button finishes the comments screen and opens Start, as on the main screen.
        TestSupport.idleUntil(comments::isFinishing);
        assertEquals(Start.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RebelUserInfo.isUserLogged());
    }
}
