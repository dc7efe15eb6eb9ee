/*
 * Turns incoming push messages into notifications. onHandleIntent parses a JSON payload from the
 * "str" extra and drops it when its device token differs from this device's registration id or,
 * for messages with an event id, when the cached notification settings disable that event or are
 * missing. Otherwise it picks a tap Intent and an image URL by event id and posts one
 * notification, or an inbox-style list when earlier messages are stored in shared preferences.
 * URLs come from blocking calls on the worker thread; images load through Fresco, and a subscriber
 * posts the result under the same id.
 */
package com.fennovel.android.events;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelAdapter;
import com.fennovel.android.api.bootstrap_whitelabel.BootstrapWhitelabelServices;
import com.fennovel.android.api.core.NotificationSettings;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.api.provider_info.ProviderInfoServices;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.exceptions.NotificationException;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.CachedStringDownload;
import com.fennovel.android.util.GCMUtils;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.SiteUtils;
import com.fennovel.android.util.Utils;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

import retrofit.RetrofitError;

public class GcmIntentService extends IntentService {

    /**
     * Id for every notification posted here, including the subscribers' notify(1, ...), so each
     * new post replaces the one already shown rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Key under which shown messages are kept as one string joined with '|'; once it holds a
     * value, the next event-based message takes the grouped notification path.
     */
    public static final String PREF_NOTIFICATION_LIST = "notifications";

    /**
     * Extra set to true on the post and comment tap Intents.
     */
    public static final String EXTRA_LOAD_RIVER = "load_river";
    public static final String TAG = "GcmIntentService";
    /**
     * Assigned by showNotification and showGroupedNotification before any image fetch starts; the
     * bitmap subscribers read it later on a pool thread to post the notification.
     */
    NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Crashlytics is set up for each handled intent, and only when Utils.isEmulator() is
        // false.
        if(!Utils.isEmulator()) {
            Fabric.with(this, new Crashlytics());
        }
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        if (extras != null && !extras.isEmpty()) {
            Log.i(TAG, "GCM Received: " + extras.toString());

            // Only ordinary messages are processed; send-error and deleted types, like an empty
            // extras bundle, go straight to releasing the wakeful intent at the end.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // do nothing
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // do nothing
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                try {
                    // A missing extra yields the empty default, and empty payloads are dropped
                    // after releasing the wakeful intent.
                    String jsonString = extras.getString("str", "");

                    if (Utils.isEmpty(jsonString)) {
                        Utils.Log("Empty string");
                        GcmBroadcastReceiver.completeWakefulIntent(intent);
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Payloads addressed to another registration id are dropped. A missing
                    // device_token makes getString throw JSONException, which the catch at the end
                    // logs and reports.
                    if (!jsonObject.getString("device_token").equals(GCMUtils.getRegistrationId(getApplicationContext()))) {
                        Utils.Log("Device token mismatch");
                        GcmBroadcastReceiver.completeWakefulIntent(intent);
                        return;
                    }
                    String mes = jsonObject.getString("subject");

                    int siteId;
                    int eventId;

                    // e_id is optional; a value not above 0 sends the message to the plain-post
                    // branch at the bottom.
                    eventId = 0;
                    if (jsonObject.has("e_id")) {
                        eventId = jsonObject.getInt("e_id");
                    }

                    // s_id arrives as a string and is parsed to an int; p_id is optional and stays
                    // -1 when absent.
                    siteId = Integer.parseInt(jsonObject.getString("s_id"));
                    long postId = -1;
                    if(jsonObject.has("p_id")) {
                        postId = jsonObject.getLong("p_id");
                    }
                    if(eventId > 0) {
                        boolean skipNotyfication = false;
                        NotificationSettings notificationSettings = RebelUserInfo.getCachedNotificationSettings();
                        // The refresh callback ignores its result and the local variable is never
                        // reassigned, so this message still sees null and is skipped; only later
                        // messages can use the refreshed settings.
                        if (notificationSettings == null) {
                            RebelUserInfo.refreshNotificationSettings(getApplicationContext(), new RefreshNotificationSettingsRunnable() {
                                @Override
                                public void onCompletion(NotificationSettings notificationSettings, Exception e) {

                                }
                            });
                        }
                        // Without cached settings the notification is dropped
                        if (notificationSettings != null) {
                            // Maps event ids to the setting that allows them; ids not listed, such
                            // as 8, 11 or 18, keep skipNotyfication false and go on to be shown.
                            // Event 1 is also skipped for posts from the user's own site. Example:
                            // eventId 10 with push_notification_new_comment false sets
                            // skipNotyfication true, and the method returns just below.
                            switch (eventId) {
                                case 1:
                                    skipNotyfication = !notificationSettings.push_notification_post_published || (RebelUserInfo.getUserSiteId() == siteId);
                                    break;
                                case 2:
                                case 10:
                                    skipNotyfication = !notificationSettings.push_notification_new_comment;
                                    break;
                                case 3:
                                case 4:
                                    skipNotyfication = !notificationSettings.push_notification_user_follows;
                                    break;
                                case 5:
                                    skipNotyfication = !notificationSettings.push_notification_featured_post;
                                    break;
                                case 6:
                                case 7:
                                    skipNotyfication = !notificationSettings.push_notification_likes_on_post;
                            }
                        } else {
                            skipNotyfication = true;
                        }
                        if(skipNotyfication) {
                            GcmBroadcastReceiver.completeWakefulIntent(intent);
                            return ;
                        }
                        String postImageUrl = null;
                        String[] saveNotifications = null;
                        SharedPreferences sharedPreferences = MyApp.getApp().getSharedPreferences("com.fennovel.android", MODE_PRIVATE);
                        // null when nothing is stored, which leaves saveNotifications null and
                        // selects a single notification. The split pattern escapes '|' because
                        // split takes a regular expression, so "A|B" yields the two messages A and
                        // B.
                        String notificationsStr = sharedPreferences.getString(PREF_NOTIFICATION_LIST, null);
                        if (notificationsStr != null) {
                            saveNotifications = notificationsStr.split("\\|");
                        }
                        Intent clickThroughIntent = null;
                        // Tracking of received pushes is switched by a boolean resource, not at
                        // run time.
                        if(isGaTrackPushEnabled()) {
                            RMTracker.getInstance().sendEvent("Notification", "received", "Event Id:" + eventId, null);
                        }
                        // Each case sets the Intent opened by a tap and the image URL to show. Ids
                        // 2 and 18 and ids 10 and 13 get the same comments view, 11 opens the
                        // river with no image, and any other id leaves the Intent null.
                        switch (eventId) {
                            case 2:
                            case 18:
                                clickThroughIntent = createCommentsIntent(postId, siteId);
                                postImageUrl = fetchPostImageUrl(postId,siteId);
                                break;
                            case 3:
                            case 4:
                            case 8:
                            case 9:
                            case 17:
                                clickThroughIntent = new Intent(this, RebelSite.class);
                                clickThroughIntent.setAction("com.fennovel.android.action.VIEW_USER_SITE");
                                clickThroughIntent.putExtra("site_id", siteId);
                                // Tells EventBus subscribers about a new river post;
                                // createCommentsIntent posts the same event, so each case except
                                // 11 and the default does this.
                                EventBus.getDefault().post(new NewRiverPostEvent());
                                // Follow-type events show the provider's logo for siteId rather
                                // than a post image.
                                postImageUrl = fetchProviderLogoUrl(siteId);
                                break;
                            case 10:
                            case 13:
                                clickThroughIntent = createCommentsIntent(postId, siteId);
                                postImageUrl = fetchPostImageUrl(postId,siteId);
                                break;
                            case 1:
                            case 5:
                            case 6:
                            case 7:
                            case 12:
                            case 14:
                            case 15:
                            case 16:
                                clickThroughIntent = new Intent(this, RebelSite.class);
                                clickThroughIntent.setAction("com.fennovel.android.action.VIEW_POST");
                                clickThroughIntent.putExtra("postid", postId);
                                clickThroughIntent.putExtra("site_id", siteId);
                                clickThroughIntent.putExtra(EXTRA_LOAD_RIVER, true);
                                EventBus.getDefault().post(new NewRiverPostEvent());
                                postImageUrl = fetchPostImageUrl(postId, siteId);
                                break;
                            case 11:
                                clickThroughIntent = createRiverIntent();
                                break;
                            default:
                                break;
                        }
                        // A stored list takes priority: the grouped notification always opens the
                        // river, so the event's own Intent goes unused. With no list and no
                        // Intent, meaning an id outside the cases above, nothing is shown and the
                        // payload is logged as unsupported. Example: stored "A|B" and new subject
                        // "C" show one notification titled with a count of 3.
                        if (saveNotifications != null) {
                            showGroupedNotification(saveNotifications, postImageUrl, mes);
                        } else if (clickThroughIntent != null) {
                            showNotification(mes, postImageUrl, clickThroughIntent);
                        } else {
                            Utils.printOrSendLog(extras.getString("str"));
                            Utils.printOrSendException(new NotificationException("Event Unsupported"));
                        }
                    } else {
                        if(isGaTrackPushEnabled()) {
                            RMTracker.getInstance().sendEvent("Notification", "received", "no event id", null);
                        }
                        // Fills the site and post ids into the Constants.post_show template; for
                        // siteId 12 and postId 345 the two placeholders become "12" and "345", and
                        // postId is -1 when p_id was absent.
                        String postUrl = Constants.post_show.replace("<site_id>", Integer.toString(siteId)).replace("<post_id>", Long.toString(postId));
                        String siteName;
                        // A failed site lookup leaves the name null instead of dropping the
                        // notification.
                        try {
                            siteName = SiteUtils.getSite(siteId).getName();
                        } catch (CachedStringDownload.ConnectionException e) {
                            siteName = null;
                        }
                        Intent clickThroughIntent = new Intent(this, RebelSite.class);
                        clickThroughIntent.putExtra("postid", postId);
                        clickThroughIntent.putExtra("url", postUrl);
                        clickThroughIntent.putExtra("sitename", siteName);
                        // This branch does not read the stored list, so showNotification replaces
                        // any stored messages with this single subject.
                        showNotification(mes, null, clickThroughIntent);
                    }
                } catch (JSONException | NullPointerException je) {
                    Utils.printOrSendLog("Extra:" + extras.toString());
                    Utils.printOrSendException(je);
                }
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Saves msg as the only stored message, then builds an expandable single notification that
     * opens clickThroughIntent and sends the dismiss broadcast when cleared. Without an image URL
     * it is posted at once; otherwise Fresco decodes the image and
     * NotificationIconBitmapSubscriber posts it, with the bitmap or, if loading fails, without
     * one.
     */
    private void showNotification(String msg, String imageUrl, Intent clickThroughIntent) {
            saveNotifications(new String[]{msg});
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, clickThroughIntent, 134217730);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(getString(R.string.gcm_title))
                    .setAutoCancel(true)
                    .setTicker(msg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(createDismissIntent())
                    .setSmallIcon(R.drawable.ic_stat_notify_general);
            // The icon tint is set only on Lollipop and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.notification_icon_tint));
            }
            if (!Utils.isEmpty(imageUrl)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
                NotificationIconBitmapSubscriber subscriber = new NotificationIconBitmapSubscriber(this, mBuilder);
                // The subscriber runs on the shared thread pool and posts later, so this method
                // returns before the notification appears, and notificationManager has to be
                // assigned first.
                dataSource.subscribe(subscriber,
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

    }

    /**
     * Appends newMsg to the stored messages, saves the longer list, and shows one inbox-style
     * notification whose title carries the count and whose lines list the messages oldest first; a
     * tap opens the river. Example: stored A and B plus new C save "A|B|C" and show three lines.
     */
    private void showGroupedNotification(String[] saveNotifications, String imageUrl, String newMsg) {
        // copyOf adds one null slot at the end, which the next line fills with the new message.
        saveNotifications = Arrays.copyOf(saveNotifications, saveNotifications.length + 1);
        saveNotifications[saveNotifications.length - 1] = newMsg;
        saveNotifications(saveNotifications);

        notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent clickThroughIntent = createRiverIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, clickThroughIntent, 134217730);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.gcm_new_notifications, saveNotifications.length))
                .setAutoCancel(true)
                .setTicker(newMsg)
                .setContentIntent(contentIntent)
                .setDeleteIntent(createDismissIntent());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.notification_icon_tint));
        }
        NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
        inBoxStyle.setBigContentTitle(getString(R.string.gcm_new_notifications, saveNotifications.length));
        for (int i = 0; i < saveNotifications.length; i++) {
            inBoxStyle.addLine(saveNotifications[i]);
        }
        mBuilder.setStyle(inBoxStyle);
        mBuilder.setSmallIcon(R.drawable.ic_stat_notify_general);
        // With a URL, NotificationBigIconSubscriber posts the notification after the fetch
        // succeeds or fails; without one it is posted here right away.
        if (imageUrl != null) {

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            NotificationBigIconSubscriber subscriber = new NotificationBigIconSubscriber(this, mBuilder);
            dataSource.subscribe(subscriber,
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Builds the tap Intent for comment events, using the extra key "post_id" where the post view
     * uses "postid". It also posts NewRiverPostEvent, so building it notifies EventBus subscribers
     * as a side effect.
     */
    private Intent createCommentsIntent(long postId, int siteId) {
        Intent intent = new Intent(this, RebelSite.class);
        intent.setAction("com.fennovel.android.action.VIEW_COMMENTS");
        intent.putExtra("post_id", postId);
        intent.putExtra("site_id", siteId);
        intent.putExtra("scroll_to_comments", true);
        intent.putExtra(EXTRA_LOAD_RIVER, true);
        EventBus.getDefault().post(new NewRiverPostEvent());
        return intent;
    }

    /**
     * Intent for the river view, with no extras and no event posted.
     */
    private Intent createRiverIntent() {
        Intent intent = new Intent(this, RebelSite.class);
        intent.setAction("com.fennovel.android.action.VIEW_RIVER");
        return intent;
    }

    /**
     * Broadcast sent when the user clears a notification, addressed only by its action string, so
     * any receiver registered for that action handles it.
     */
    private PendingIntent createDismissIntent() {
        Intent intent = new Intent();
        intent.setAction("com.fennovel.android.NOTIFICATION_DISMISSED");
        return PendingIntent.getBroadcast(this, 0, intent, 0);
    }

    /**
     * Blocking call on the worker thread that loads the post and returns its getImage300x() URL; a
     * RetrofitError is logged and yields null, so the notification goes out without an image
     * instead of failing.
     */
    private static String fetchPostImageUrl(long postId, int siteId) {
        BootstrapWhitelabelServices.BootstrapWhitelabelService service = BootstrapWhitelabelAdapter.getRestAdapter().create(BootstrapWhitelabelServices.BootstrapWhitelabelService.class);
        RebelBlocObject bloc = null;
        try {
            bloc  = service.getPost(siteId,postId);
        } catch (RetrofitError e) {
            Utils.printOrSendLog(e.getMessage());
        }
        return  (bloc != null) ?  bloc.getImage300x() : null;
    }

    /**
     * Same pattern for a provider's logo URL; callers pass the message's siteId as providerId, and
     * errors yield null.
     */
    private static String fetchProviderLogoUrl(int providerId) {
        ProviderInfoServices.ProviderInfoService service = BootstrapWhitelabelAdapter.getRestAdapter().create(ProviderInfoServices.ProviderInfoService.class);
        GetProviderInfoResponse response = null;
        try {
            response = service.getInfo(providerId);
        } catch (RetrofitError e) {
            Utils.printOrSendLog(e.getMessage());
        }
        return (response != null) ? response.getLogo() : null;
    }

    /**
     * Overwrites the stored list with the messages joined by '|', the form the event path splits
     * back apart; apply() updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    private static void saveNotifications(String[] notifications) {
        SharedPreferences.Editor editor = MyApp.getApp().getSharedPreferences("com.fennovel.android", MODE_PRIVATE).edit();
        editor.putString(PREF_NOTIFICATION_LIST, StringUtil.join(Arrays.asList(notifications), "|"));
        editor.apply();
    }

    private boolean isGaTrackPushEnabled() {
        return getApplicationContext().getResources().getBoolean(R.bool.ga_track_push_notifications);

    }
}
