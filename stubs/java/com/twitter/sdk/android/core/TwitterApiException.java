// Stand-in for the Twitter kit's API failure: wraps the Retrofit error of a failed request.
package com.twitter.sdk.android.core;

import retrofit.RetrofitError;

/**
 * A request that reached the network layer and failed.
 */
public class TwitterApiException extends TwitterException {

    public TwitterApiException(RetrofitError error) {
        super(error.getMessage(), error);
    }
}
