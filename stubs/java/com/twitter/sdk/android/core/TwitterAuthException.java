// Stand-in for the Twitter kit's sign-in failure: there is no usable session.
package com.twitter.sdk.android.core;

/**
 * Sign-in or session failure.
 */
public class TwitterAuthException extends TwitterException {

    public TwitterAuthException(String detailMessage) {
        super(detailMessage);
    }
}
