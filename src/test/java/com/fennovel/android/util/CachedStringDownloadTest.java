/*
 * Calls getStringFromUrl on the session-check URL with the "jsoncaches" cache and parses
 * session_valid from each reply. The first call, made before sign-in, caches a logged-out answer.
 * After login, a one-minute expiration still returns that copy, and expiration 0 with no active
 * network also returns it. Expiration 0 with the network restored refetches and sees the session.
 * Each call depends on what the earlier ones cached, so the order can't change.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennovel.android.TestSupport;
import com.fennovel.android.data.Constants;
import com.fennovel.android.stubserver.StubServerRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disk cache answers while a copy is fresh, or whenever the phone is offline, else refetches. */
@RunWith(StubServerRunner.class)
public class CachedStringDownloadTest {

    /**
     * One minute in milliseconds, long enough for the copy cached moments earlier to still be
     * fresh.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void cachedCopyIsUsedUntilItExpiresOrWhileOffline() throws Exception {
        assertFalse(sessionValid(MINUTE, null));
        String token = TestSupport.signUpAndLogIn("cached").token;

        // Still fresh: the server is not asked again, so the logged-out answer stays.
        assertFalse(sessionValid(MINUTE, token));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(sessionValid(0L, token));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(sessionValid(0L, token));
    }

    private static boolean sessionValid(long expiration, String session) throws Exception {
        String reply = CachedStringDownload.getStringFromUrl(Constants.check_session, "jsoncaches", expiration, false, session);
        return new JSONObject(reply).getBoolean("session_valid");
    }
}
