// Stand-in for the Twitter kit's OAuth token: a token and its secret.
package com.twitter.sdk.android.core;

/**
 * The OAuth token and secret of a signed-in user.
 */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
