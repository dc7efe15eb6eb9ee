/*
 * The single test prints the stub server's address and the application class, optionally logs in,
 * then builds Start with Robolectric and reads, from its shadow, the intent Start launched. That
 * intent builds the next screen, the main looper is drained, and printTexts walks the screen's
 * views depth first. The early returns (no intent, class not found) end the test without an
 * exception, so JUnit counts it as passed and Launch exits with 0.
 */
package com.fennovel.android.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.fennovel.android.TestSupport;
import com.fennovel.android.stubserver.StubServer;
import com.fennovel.android.stubserver.StubServerRunner;

/**
 * Creates the real MyApp (Robolectric builds the application that the manifest names), starts the
 * launcher activity Start, follows the activity that it starts and prints that screen's texts. The
 * app talks to the server replacement (StubServer) on this machine. With
 * -Dfennovel.launch.login=true the seeded editor logs in first, as the login screen would.
 */
@RunWith(StubServerRunner.class)
public class LaunchRun {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + StubServer.shared().baseUrl());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Boolean.getBoolean reads a system property; only the text "true", in any case, turns
        // login on, and an absent property means false.
        if (Boolean.getBoolean("fennovel.launch.login")) {
            TestSupport.logInEditor();
            System.out.println("Logged in as " + StubServer.EDITOR_EMAIL);
        }
        Class<? extends Activity> start = Class.forName("com.fennovel.android.activities.Start").asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // Start's launch logic has run by the next line.
        Activity launcher = Robolectric.buildActivity(start).setup().get();
        // The shadow records startActivity calls instead of launching them, and this takes the
        // earliest one, so only the first screen Start opened is followed.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("Start opened no screen");
            return;
        }
        String screen = next.getComponent().getClassName();
        System.out.println("Start opened: " + screen);
        Class<? extends Activity> screenClass;
        try {
            screenClass = Class.forName(screen).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Not built yet: " + screen);
            return;
        }
        // Passing the intent gives the screen the action and extras Start set, which RebelSite's
        // handleIntent reads.
        Activity activity = Robolectric.buildActivity(screenClass, next).setup().get();
        // Runs tasks still queued on the main looper after setup, so views they change are printed
        // in their final state.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A GONE or INVISIBLE group prunes its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their labels and contents print too; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
