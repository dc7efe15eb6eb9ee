// Stand-in for the Twitter kit's statuses service: no network; show, retweet and unretweet call
// the callback's success at once with the tweet built from the id given (state kept in TweetStore).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Reads and retweets tweets. The Boolean options are accepted and ignored.
 */
public class StatusesService {

    public void show(Long id, Boolean trimUser, Boolean includeMyRetweet, Boolean includeEntities, Callback<Tweet> cb) {
        cb.success(new Result<>(TweetStore.get(id), null));
    }

    public void retweet(Long id, Boolean trimUser, Callback<Tweet> cb) {
        Tweet tweet = TweetStore.get(id);
        cb.success(new Result<>(TweetStore.put(new Tweet(id, tweet.favorited, true)), null));
    }

    public void unretweet(Long id, Boolean trimUser, Callback<Tweet> cb) {
        Tweet tweet = TweetStore.get(id);
        cb.success(new Result<>(TweetStore.put(new Tweet(id, tweet.favorited, false)), null));
    }
}
