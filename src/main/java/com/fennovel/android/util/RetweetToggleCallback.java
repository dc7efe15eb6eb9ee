package com.fennovel.android.util;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Receives the current state of a tweet and flips the user's retweet of it: an already retweeted
 * tweet is unretweeted, any other is retweeted. The caller's callback gets the outcome, or the
 * failure of the lookup.
 */
final class RetweetToggleCallback extends Callback<Tweet> {
    final StatusesService statusesService;
    final Callback<Tweet> callback;
    final long tweetId;

    RetweetToggleCallback(StatusesService statusesService, Callback<Tweet> callback, long tweetId) {
        this.statusesService = statusesService;
        this.callback = callback;
        this.tweetId = tweetId;
    }

    @Override
    public void success(Result<Tweet> result) {
        if (result.data.retweeted) {
            statusesService.unretweet(tweetId, false, callback);
        } else {
            statusesService.retweet(tweetId, false, callback);
        }
    }

    @Override
    public void failure(TwitterException exception) {
        callback.failure(exception);
    }
}
