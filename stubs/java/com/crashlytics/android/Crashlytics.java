// Stand-in for the Crashlytics crash-reporting kit: no network; log lines, keys and exceptions
// go to the Android log under the tag "Crashlytics".
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit. The static calls only write to the log.
 */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
