package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body that turns one push notification setting on (PUT) or off (DELETE). The setting is named by
 * its NotificationSettings field name.
 */
public class NotificationSettingsResponce {

    @Expose
    @SerializedName("push_notification_setting")
    private String pushNotificationSetting;

    public void setPushNotificationSetting(String pushNotificationSetting) {
        this.pushNotificationSetting = pushNotificationSetting;
    }
}
