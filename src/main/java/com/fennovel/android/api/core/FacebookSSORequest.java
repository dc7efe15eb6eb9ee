package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the native Facebook login: the access token the Facebook SDK returned.
 */
public class FacebookSSORequest {

    @Expose
    @SerializedName("access_token")
    public String accessToken;

    public FacebookSSORequest(String accessToken) {
        this.accessToken = accessToken;
    }
}
