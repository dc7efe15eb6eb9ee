// Stand-in for the Twitter kit bundle: no network; its static calls reach the session manager of
// the TwitterCore registered with Fabric (null / no-op when none is).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The Twitter kit as a whole.
 */
public class Twitter extends Kit {
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * The session manager of the registered TwitterCore, or null when there is none.
     */
    public static SessionManager<TwitterSession> getSessionManager() {
        TwitterCore core = Fabric.getKit(TwitterCore.class);
        return core == null ? null : core.getSessionManager();
    }

    /**
     * Drops the active session.
     */
    public static void logOut() {
        SessionManager<TwitterSession> sessionManager = getSessionManager();
        if (sessionManager != null) {
            sessionManager.clearActiveSession();
        }
    }
}
