// Stand-in for the Twitter kit's sign-in client: no network and no Twitter screen; authorize
// makes a session at once (the user's token and secret, random once and then the same on each
// sign-in as Twitter's are, a fixed user id and name), makes it the active session of the
// registered TwitterCore and hands it to the callback's success.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

/**
 * Signs the user in to Twitter.
 */
public class TwitterAuthClient {
    /** User id of the stand-in session. */
    static final long USER_ID = 1L;
    /** User name of the stand-in session. */
    static final String USER_NAME = "twitter_user";
    /** Token and secret of the stand-in user: Twitter keeps one per user and app. */
    static final TwitterAuthToken TOKEN = new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = new TwitterSession(TOKEN, USER_ID, USER_NAME);
        SessionManager<TwitterSession> sessionManager = Twitter.getSessionManager();
        if (sessionManager != null) {
            sessionManager.setActiveSession(session);
        }
        callback.success(new Result<>(session, null));
    }

    /**
     * The stand-in starts no activity, so no result is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
