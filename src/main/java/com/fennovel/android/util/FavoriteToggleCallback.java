package com.fennovel.android.util;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Receives the current state of a tweet and flips its favorite: an already favorited tweet is
 * unfavorited, any other is favorited. The caller's callback gets the outcome, or the failure of
 * the lookup.
 */
final class FavoriteToggleCallback extends Callback<Tweet> {
    final TwitterApiClient apiClient;
    final long tweetId;
    final Callback<Tweet> callback;

    FavoriteToggleCallback(TwitterApiClient apiClient, long tweetId, Callback<Tweet> callback) {
        this.apiClient = apiClient;
        this.tweetId = tweetId;
        this.callback = callback;
    }

    @Override
    public void success(Result<Tweet> result) {
        if (result.data.favorited) {
            apiClient.getFavoriteService().destroy(tweetId, false, callback);
        } else {
            apiClient.getFavoriteService().create(tweetId, false, callback);
        }
    }

    @Override
    public void failure(TwitterException exception) {
        callback.failure(exception);
    }
}
