// Stand-in for the Twitter kit's call result: the data and the HTTP response it came with (null
// when the stand-in made it without a request).
package com.twitter.sdk.android.core;

import retrofit.client.Response;

/**
 * What a successful call hands to {@link Callback#success(Result)}.
 */
public class Result<T> {
    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
