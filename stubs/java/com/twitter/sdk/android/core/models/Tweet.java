// Stand-in for the Twitter kit's tweet model: an id with the signed-in user's favorited and
// retweeted flags.
package com.twitter.sdk.android.core.models;

/**
 * A tweet as seen by the signed-in user.
 */
public class Tweet {
    public final long id;
    public final boolean favorited;
    public final boolean retweeted;

    public Tweet(long id, boolean favorited, boolean retweeted) {
        this.id = id;
        this.favorited = favorited;
        this.retweeted = retweeted;
    }
}
