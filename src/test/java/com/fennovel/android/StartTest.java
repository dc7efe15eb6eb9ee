package com.fennovel.android;

import android.content.Intent;

import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the app starts and Start sends a visitor to the site. */
@RunWith(StubServerRunner.class)
public class StartTest {

    @Test
    public void startOpensTheSiteForAVisitorAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(MyApp.getApp() != null);

        Start start = Robolectric.buildActivity(Start.class).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("force_load_river", false));
        assertTrue(start.isFinishing());
    }
}
