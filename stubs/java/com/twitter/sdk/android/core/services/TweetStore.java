// Part of the Twitter kit stand-in: the in-memory record of which tweets the user has favorited
// or retweeted, which the stand-in services answer from.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.HashMap;
import java.util.Map;

/**
 * Tweets by id, shared by every service of the process.
 */
final class TweetStore {
    private static final Map<Long, Tweet> TWEETS = new HashMap<>();

    private TweetStore() {
    }

    /**
     * The recorded tweet with that id, or one built from the id, neither favorited nor retweeted.
     */
    static synchronized Tweet get(long id) {
        Tweet tweet = TWEETS.get(id);
        return tweet != null ? tweet : new Tweet(id, false, false);
    }

    /**
     * Records the tweet's new state and returns it.
     */
    static synchronized Tweet put(Tweet tweet) {
        TWEETS.put(tweet.id, tweet);
        return tweet;
    }
}
