package com.fennovel.android.api.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device registered for push notifications, named by its GCM registration id.
 */
public class Device {

    @Expose
    @SerializedName("device_token")
    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
