package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the e-mail and native logins. code 0 means logged in, with the session in token; code 1
 * means there is no account yet, and token then identifies the pending sign-up. Any other code is
 * an error described by message.
 */
public class NativeLoginResponse {

    @Expose
    public int code;

    @Expose
    public String token;

    @Expose
    @SerializedName("site_id")
    public int siteId;

    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    public String message;
}
