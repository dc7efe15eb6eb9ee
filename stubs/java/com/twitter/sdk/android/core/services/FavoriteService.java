// Stand-in for the Twitter kit's favorites service: no network; create and destroy call the
// callback's success at once with the tweet built from the id given (state kept in TweetStore).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Favorites and unfavorites tweets. The Boolean option is accepted and ignored.
 */
public class FavoriteService {

    public void create(Long id, Boolean includeEntities, Callback<Tweet> cb) {
        Tweet tweet = TweetStore.get(id);
        cb.success(new Result<>(TweetStore.put(new Tweet(id, true, tweet.retweeted)), null));
    }

    public void destroy(Long id, Boolean includeEntities, Callback<Tweet> cb) {
        Tweet tweet = TweetStore.get(id);
        cb.success(new Result<>(TweetStore.put(new Tweet(id, false, tweet.retweeted)), null));
    }
}
