package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the native Twitter login: the OAuth token and secret of the Twitter session.
 */
public class TwitterSSORequest {

    @Expose
    @SerializedName("access_token")
    public String token;

    @Expose
    @SerializedName("access_token_secret")
    public String secret;

    public TwitterSSORequest(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
