// Stand-in for the Twitter kit's callback: a Retrofit 1 callback (the app passes it to its own
// Retrofit services too) that turns Retrofit's success/failure into Result / TwitterException.
package com.twitter.sdk.android.core;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subclasses get a {@link Result} on success and a {@link TwitterException} on failure.
 */
public abstract class Callback<T> implements retrofit.Callback<T> {

    @Override
    public final void success(T t, Response response) {
        success(new Result<>(t, response));
    }

    @Override
    public final void failure(RetrofitError error) {
        failure(new TwitterApiException(error));
    }

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
