// Stand-in for the Twitter kit's app credentials: keeps the consumer key and secret it is given.
package com.twitter.sdk.android.core;

/**
 * The app's Twitter consumer key and secret.
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
