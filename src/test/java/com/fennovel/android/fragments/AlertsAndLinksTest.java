/*
 * Drives the e-mail alerts dialog on RebelSite, and the link-info lookup, against the stub server.
 * After sign-up, the intent Start launches builds the main screen. subscribe opens
 * GetAlertDialogFragmet from the menu, optionally types an address and taps the positive button.
 * shows scans the view tree for the outcome text, and subscriptions reads the server's list by
 * reflection under the store's lock. Constants.subscribe_url is pointed at a closed port and then
 * restored, and the screen is recreated while the dialog shows. A front-page post's URL is
 * resolved last through LinkServices.
 */
package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.deep_link.LinkInfo;
import com.fennovel.android.api.deep_link.LinkServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: subscribing to the site's e-mail alerts from the main screen's menu, and resolving a
 * shared link to what it points at.
 */
@RunWith(StubServerRunner.class)
public class AlertsAndLinksTest {

    @Test
    public void alertsSubscribeOnceAndLinksResolveToTheirPost() throws Exception {
        TestSupport.signUpAndLogIn("alertfan");
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        // Waited for because the first dialog is expected to prefill the account's address from
        // the loaded user info.
        idleUntil(() -> RebelUserInfo.getUserInfo() != null);
        // Start is built only for the intent it launches, which then builds the RebelSite screen
        // as the app would.
        Intent next = shadowOf(Robolectric.buildActivity(Start.class).setup().get()).getNextStartedActivity();
        ActivityController<RebelSite> screen = Robolectric.buildActivity(RebelSite.class, next).setup();
        RebelSite site = screen.get();
        // The white-label site id is the expected source of every subscription and the site of the
        // linked post.
        int home = WhiteLabelHelper.getWhiteLabelSiteId();

        // Passing null leaves the prefilled field as it is, so the account's own address is what
        // gets sent.
        GetAlertDialogFragmet first = subscribe(site, null);
        assertEquals(home, first.sourceId);
        assertEquals("alertfan@example.test", first.emailField.getText().toString());
        idleUntil(() -> shows(site, site.getString(R.string.success_look_out_for_an_email_to_confirm_your_subscription)));
        assertTrue(subscriptions().contains("alertfan@example.test"));

        // The same address again: the server's reason is shown, nothing more is kept.
        subscribe(site, null);
        idleUntil(() -> shows(site, "already gets the alerts of The Dodo"));
        // indexOf equal to lastIndexOf means the address occurs exactly once in the stored list's
        // text.
        assertEquals(subscriptions().indexOf("alertfan@example.test"), subscriptions().lastIndexOf("alertfan@example.test"));
        // An empty address must bring the validation message, and no entry with an empty email may
        // reach the store.
        subscribe(site, "");
        idleUntil(() -> shows(site, site.getString(R.string.please_enter_valid_email_address)));
        assertFalse(subscriptions().contains("\"email\":\"\""));

        // No answer at all (nothing listens where the request goes): a connection problem, not a success.
        String subscribeUrl = Constants.subscribe_url;
        // A loopback socket bound to port 0 and then closed gives a port nothing listens on; only
        // the stub server's port in the subscribe URL is swapped for it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.subscribe_url = subscribeUrl.replace(":" + StubServer.shared().port() + "/", ":" + closed.getLocalPort() + "/");
        }
        subscribe(site, "alertfan2@example.test");
        TestSupport.awaitSnackbar(site, site.getString(R.string.connection_problem));
        // Restored so the subscription after the recreate reaches the stub server again.
        Constants.subscribe_url = subscribeUrl;

        // The screen recreated (rotated) while the dialog shows: it comes back for the same site and subscribes.
        shadowOf(site).clickMenuItem(R.id.action_get_alerts);
        idleUntil(() -> shown(site) != null);
        // recreate builds a new activity instance, so the dialog is looked up again on it and must
        // still carry the home site's source id.
        screen.recreate();
        RebelSite again = screen.get();
        idleUntil(() -> shown(again) != null);
        assertEquals(home, shown(again).sourceId);
        shown(again).emailField.setText("alertfan3@example.test");
        ((AlertDialog) shown(again).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shows(again, again.getString(R.string.success_look_out_for_an_email_to_confirm_your_subscription)));
        assertTrue(subscriptions().contains("alertfan3@example.test"));

        // A post's shared address resolves to the post on its site.
        BootstrapWhitelabelService posts = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        // The first front-page post; its post_url is the shared address resolved below.
        RebelBlocObject post = await((Callback<PostsResponse> cb) -> posts.getFrontpage(0, 10, null, cb)).getData().get(0);
        LinkServices links = RebelfitAdapter.getRestAdapter().create(LinkServices.class);
        LinkInfo info = await((Callback<LinkInfo> cb) -> links.getLinkInfo(post.getPost_url(), cb));
        assertEquals("post", info.getType());
        assertEquals(home, info.getSiteId());
        assertEquals(post.getId(), info.getEntityId());
    }

    /** Opens the alerts dialog from the site's menu, types the address when one is given, and taps Subscribe. */
    private static GetAlertDialogFragmet subscribe(RebelSite site, String email) {
        shadowOf(site).clickMenuItem(R.id.action_get_alerts);
        idleUntil(() -> shown(site) != null);
        GetAlertDialogFragmet dialog = shown(site);
        if (email != null) {
            dialog.emailField.setText(email);
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog is gone or hidden, so shown() cannot return this one and the next
        // menu click opens a fresh dialog.
        idleUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        return dialog;
    }

    /**
     * Counts only a dialog fragment whose dialog exists and is showing; returns null otherwise, so
     * callers can poll on it.
     */
    private static GetAlertDialogFragmet shown(RebelSite site) {
        for (Fragment f : site.getSupportFragmentManager().getFragments()) {
            if (f instanceof GetAlertDialogFragmet && ((GetAlertDialogFragmet) f).getDialog() != null && ((GetAlertDialogFragmet) f).getDialog().isShowing()) {
                return (GetAlertDialogFragmet) f;
            }
        }
        return null;
    }

    private static boolean shows(RebelSite site, String text) {
        return shows(site.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for any TextView whose text contains the string; a
     * non-group view that does not match ends its branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The alert subscriptions the server holds, as text. */
    private static String subscriptions() {
        try {
            // The store, and its alertSubscriptions field, are reached by reflection with access
            // forced, since the test has no other way to read them.
            Field storeField = StubServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(StubServer.shared());
            Field subscriptions = store.getClass().getDeclaredField("alertSubscriptions");
            subscriptions.setAccessible(true);
            // Locking on store keeps this read from interleaving with any code that synchronizes
            // on the same object.
            synchronized (store) {
                return String.valueOf(subscriptions.get(store));
            }
        } catch (Exception e) {
            // Any reflection failure becomes an AssertionError, so the test fails rather than
            // comparing against missing data.
            throw new AssertionError(e);
        }
    }
}
