/*
 * Boots the app under the stub server runner, builds Start with no intent and checks that it asks
 * for RebelSite with force_load_river set and finishes itself. It then builds RebelSite from that
 * captured intent, checks that four drawer rows are GONE and scans the Crashlytics log for two
 * failure texts.
 */
package com.fennovel.android;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.activities.Start;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the app starts and Start sends a visitor to the site, which opens without logging a
 * failure, with no account or editor rows in the drawer.
 */
@RunWith(StubServerRunner.class)
public class StartTest {

    @Test
    public void startOpensTheSiteForAVisitorAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(MyApp.getApp() != null);

        // setup() takes Start through create, start and resume, so a redirect made in any of those
        // steps is already recorded when the shadow is asked.
        Start start = Robolectric.buildActivity(Start.class).setup().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("force_load_river", false));
        assertTrue(start.isFinishing());

        // Reusing the captured intent keeps Start's extra, so the site opens as it would after the
        // redirect.
        RebelSite site = Robolectric.buildActivity(RebelSite.class, next).setup().get();
        for (int row : new int[]{R.id.lateralLogout, R.id.lateralSiteSettings, R.id.lateralContentFeeds, R.id.lateralRebelNav}) {
            assertEquals(View.GONE, site.findViewById(row).getVisibility());
        }
        // Only messages under the Crashlytics tag are checked; other tags pass unseen.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Crashlytics")) {
            assertFalse(log.msg, log.msg.contains("optionsMenu") || log.msg.contains("Store version lookup failed"));
        }
    }
}
