package com.fennovel.android.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's analytics tracker. It records page views, events and the user id in memory, in the
 * order they happen, and writes each to the debug log; nothing is sent anywhere. One shared
 * instance.
 */
public class RMTracker {

    /**
     * Hits kept in memory; the oldest are dropped beyond this count.
     */
    private static final int MAX_HITS = 500;

    private static RMTracker instance;

    private final List<String> hits = new ArrayList<String>();
    private Context context;
    private String userId;

    private RMTracker() {}

    public static synchronized RMTracker getInstance() {
        if (instance == null) {
            instance = new RMTracker();
        }
        return instance;
    }

    /**
     * Remembers the application context of the screen that sends the next hits.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        record("start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        record("stop " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        record("page " + page);
    }

    /**
     * Later hits carry this id.
     */
    public void trackUserId(String userId) {
        this.userId = userId;
        record("user " + userId);
    }

    /**
     * value may be null.
     */
    public void sendEvent(String category, String action, String label, Long value) {
        record("event " + category + "/" + action + "/" + label + (value != null ? "/" + value : ""));
    }

    private synchronized void record(String hit) {
        String entry = System.currentTimeMillis() + " " + (userId != null ? "uid:" + userId + " " : "") + hit;
        if (hits.size() >= MAX_HITS) {
            hits.remove(0);
        }
        hits.add(entry);
        Utils.Log("RMTracker", entry);
    }
}
