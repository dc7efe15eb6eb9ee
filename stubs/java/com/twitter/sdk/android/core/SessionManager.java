// Stand-in for the Twitter kit's session store: keeps the active session in memory only.
package com.twitter.sdk.android.core;

/**
 * Holds the active session, if any.
 */
public class SessionManager<T> {
    private volatile T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
