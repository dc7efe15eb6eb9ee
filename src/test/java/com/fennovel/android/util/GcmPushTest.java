package com.fennovel.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.events.GcmIntentService;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collection;
import java.util.Map;

import static com.fennovel.android.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/**
 * Job 11: the device registers its push token with the server, and push messages for it become
 * system notifications that open the app where the event happened, from the first one after logging
 * in; later ones are grouped until the group is dismissed.
 */
@RunWith(StubServerRunner.class)
public class GcmPushTest {

    @Test
    public void registeredDeviceShowsPushMessagesAsNotifications() throws Exception {
        Context app = MyApp.getApp();
        int followerSite = TestSupport.signUpAndLogIn("pushfollower").siteId;
        TestSupport.signUpAndLogIn("pushreader");
        // What registerDeviceForGCM starts once Play services are found (they are not on this host).
        GCMUtils.gcm = GoogleCloudMessaging.getInstance(app);
        new GcmRegistrationTask().execute();
        idleUntil(() -> !GCMUtils.getRegistrationId(app).isEmpty());
        String token = GCMUtils.getRegistrationId(app);
        idleUntil(() -> serverDevices().contains(token));

        RebelUserInfo.refreshUserSites(app);
        idleUntil(() -> RebelUserInfo.getUserSiteId() > 0);
        int home = StubServer.shared().homeSiteId();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Logging in keeps the notification settings on the phone, so the first message is shown:
        // news of a followed section, whose notification opens the river.
        idleUntil(() -> RebelUserInfo.getCachedNotificationSettings() != null);
        push(token, 11, home, "Rescues has news");
        idleUntil(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.gcm_title), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rescues has news", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(RebelSite.class.getName(), open.getComponent().getClassName());
        assertEquals(RebelSite.ACTION_VIEW_RIVER, open.getAction());

        // Ignored: a message for another device, and a post published on the user's own site.
        push("another-device", 11, home, "not for this phone");
        push(token, 1, RebelUserInfo.getUserSiteId(), "your own post is out");
        // Taken: a new follower (its picture can't be decoded here, so it shows with the next one).
        push(token, 3, followerSite, "pushfollower follows you");
        push(token, 11, home, "Wildlife has news");
        idleUntil(() -> app.getString(R.string.gcm_new_notifications, 3).equals(
                shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE)));
        Notification grouped = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals(RebelSite.ACTION_VIEW_RIVER, shadowOf(grouped.contentIntent).getSavedIntent().getAction());
        CharSequence[] lines = grouped.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(java.util.Arrays.asList("Rescues has news", "pushfollower follows you", "Wildlife has news"),
                java.util.Arrays.asList(lines[0].toString(), lines[1].toString(), lines[2].toString()));

        // Dismissed, the group is forgotten: the next message is shown on its own.
        grouped.deleteIntent.send();
        TestSupport.idleUntil(() -> true);
        push(token, 11, home, "Pets has news");
        idleUntil(() -> app.getString(R.string.gcm_title).equals(
                shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE)));
        assertEquals("Pets has news", shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Delivers a message as GCM does: to the receiver, which hands it to the service. */
    private static void push(String token, int eventId, int siteId, String subject) throws Exception {
        JSONObject payload = new JSONObject().put("device_token", token).put("subject", subject)
                .put("e_id", eventId).put("s_id", String.valueOf(siteId));
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("str", payload.toString());
        MyApp.getApp().sendOrderedBroadcast(message, null);
        TestSupport.idleUntil(() -> true);
        Intent started = shadowOf((android.app.Application) MyApp.getApp()).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        TestSupport.idleUntil(() -> true);
    }

    /** Every device token the server keeps, read from its store. */
    private static Collection<String> serverDevices() {
        try {
            java.util.List<String> tokens = new java.util.ArrayList<>();
            for (Object user : ((Map<?, ?>) getField(getField(StubServer.shared(), "store"), "users")).values()) {
                tokens.addAll((Collection<String>) getField(user, "devices"));
            }
            return tokens;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
