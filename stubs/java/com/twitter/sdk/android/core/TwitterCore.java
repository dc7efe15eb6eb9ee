// Stand-in for the Twitter kit's core: no network; holds the in-memory session manager and hands
// out an API client for the active session (IllegalStateException when Fabric has not started it
// or no one is signed in, which the app catches).
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Core kit: sessions and API clients.
 */
public class TwitterCore extends Kit {
    private final TwitterAuthConfig authConfig;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * The instance registered through Fabric.with.
     */
    public static TwitterCore getInstance() {
        TwitterCore core = Fabric.getKit(TwitterCore.class);
        if (core == null) {
            throw new IllegalStateException("TwitterCore must be started with Fabric.with first");
        }
        return core;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /**
     * A client acting for the active session.
     */
    public TwitterApiClient getApiClient() {
        TwitterSession session = sessionManager.getActiveSession();
        if (session == null) {
            throw new IllegalStateException("No active Twitter session");
        }
        return new TwitterApiClient(session);
    }
}
