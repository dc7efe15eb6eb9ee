package com.fennovel.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices.BootstrapWhitelabelService;
import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.deep_link.LinkInfo;
import com.fennovel.android.api.deep_link.LinkServices;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import retrofit.Callback;

import static com.fennovel.android.TestSupport.await;
import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 24: subscribing to the site's e-mail alerts, and resolving a shared link to what it points at. */
@RunWith(StubServerRunner.class)
public class AlertsAndLinksTest {

    @Test
    public void alertsSubscribeOnceAndLinksResolveToTheirPost() {
        TestSupport.signUpAndLogIn("alertfan");
        RebelUserInfo.refreshUserSites(MyApp.getApp());
        idleUntil(() -> RebelUserInfo.getUserInfo() != null);
        RebelSite site = Robolectric.buildActivity(RebelSite.class, new Intent(MyApp.getApp(), RebelSite.class)).setup().get();
        int home = WhiteLabelHelper.getWhiteLabelSiteId();

        GetAlertDialogFragmet first = subscribe(site, home, null);
        assertEquals("alertfan@example.test", first.emailField.getText().toString());
        idleUntil(() -> shows(site, site.getString(R.string.success_look_out_for_an_email_to_confirm_your_subscription)));
        assertTrue(subscriptions().contains("alertfan@example.test"));

        // The same address again: the server's reason is shown, nothing more is kept.
        subscribe(site, home, null);
        idleUntil(() -> shows(site, "already gets the alerts of The Dodo"));
        assertEquals(subscriptions().indexOf("alertfan@example.test"), subscriptions().lastIndexOf("alertfan@example.test"));
        subscribe(site, home, "alertfan at example");
        idleUntil(() -> shows(site, site.getString(R.string.please_enter_valid_email_address)));
        assertFalse(subscriptions().contains("alertfan at example"));

        // A post's shared address resolves to the post on its site.
        BootstrapWhitelabelService posts = RebelfitAdapter.getRestAdapter().create(BootstrapWhitelabelService.class);
        RebelBlocObject post = await((Callback<PostsResponse> cb) -> posts.getFrontpage(0, 10, null, cb)).getData().get(0);
        LinkServices links = RebelfitAdapter.getRestAdapter().create(LinkServices.class);
        LinkInfo info = await((Callback<LinkInfo> cb) -> links.getLinkInfo(post.getPost_url(), cb));
        assertEquals("post", info.getType());
        assertEquals(home, info.getSiteId());
        assertEquals(post.getId(), info.getEntityId());
    }

    /** Opens the alerts dialog over the site, types the address when one is given, and taps Subscribe. */
    private static GetAlertDialogFragmet subscribe(RebelSite site, int siteId, String email) {
        GetAlertDialogFragmet dialog = new GetAlertDialogFragmet(siteId);
        dialog.show(site.getSupportFragmentManager(), "alerts");
        idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        if (email != null) {
            dialog.emailField.setText(email);
        }
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        return dialog;
    }

    private static boolean shows(RebelSite site, String text) {
        return shows(site.getWindow().getDecorView(), text);
    }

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
            Field storeField = StubServer.class.getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(StubServer.shared());
            Field subscriptions = store.getClass().getDeclaredField("alertSubscriptions");
            subscriptions.setAccessible(true);
            synchronized (store) {
                return String.valueOf(subscriptions.get(store));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
