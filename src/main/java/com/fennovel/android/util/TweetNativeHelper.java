package com.fennovel.android.util;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Favorites or retweets a tweet by first loading it through the statuses show call and passing the
 * result to FavoriteToggleCallback or RetweetToggleCallback, which also receive the caller's
 * callback. When TwitterCore cannot supply an API client, its IllegalStateException is reported
 * through callback.failure as a TwitterAuthException instead of being thrown. logout clears the
 * active session when a session manager exists, then calls Twitter.logOut().
 */
public class TweetNativeHelper {
    public static void favorite(long tweetId, Callback<Tweet> callback) {
        try {
            TwitterApiClient apiClient = TwitterCore.getInstance().getApiClient();
            StatusesService statusesService = apiClient.getStatusesService();
            statusesService.show(tweetId, null, true, true, new FavoriteToggleCallback(apiClient, tweetId, callback));
        } catch (IllegalStateException ise) {
            callback.failure(new TwitterAuthException(ise.getMessage()));
        }
    }

    public static void retweet(long tweetId, Callback<Tweet> callback) {
        try {
            TwitterApiClient apiClient = TwitterCore.getInstance().getApiClient();
            StatusesService statusesService = apiClient.getStatusesService();
            statusesService.show(tweetId, null, true, true, new RetweetToggleCallback(statusesService, callback, tweetId));
        } catch (IllegalStateException ise) {
            callback.failure(new TwitterAuthException(ise.getMessage()));
        }
    }

    public static void logout() {
        SessionManager<TwitterSession> sessionManager = Twitter.getSessionManager();
        // The null check lets logout still reach Twitter.logOut() when no session manager is
        // available.
        if (sessionManager != null) {
            sessionManager.clearActiveSession();
        }
        Twitter.logOut();
    }
}
