package com.fennovel.android.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start on this machine: runs LaunchRun under Robolectric, which stands in for the
 * device, and exits with its outcome.
 */
public class Launch {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
