// Stand-in for Google Cloud Messaging: no network; register returns a token derived from the
// sender id, the package and an id made once per install (kept in the stand-in's own
// preferences), and getMessageType reads the "message_type" extra of a received intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Push registration and message typing.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String PREFS = "GoogleCloudMessagingStandIn";
    private static final String INSTALL_ID = "install_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The same sender ids give the same token for as long as the app stays installed.
     */
    public String register(String... senderIds) throws IOException {
        String seed = String.join(",", senderIds) + "|" + context.getPackageName() + "|" + getInstallId();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * The type of a received message; a message without a type is a plain message.
     */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    private synchronized String getInstallId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String installId = prefs.getString(INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_ID, installId).commit();
        }
        return installId;
    }
}
