// Stand-in for the Twitter kit's base exception (unchecked).
package com.twitter.sdk.android.core;

/**
 * A failed Twitter call.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }

    public TwitterException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
