/*
 * Checks, through the stub server, that the login held in RebelUserInfo's static fields can be
 * rebuilt from device storage after those fields are reset, and that logging out clears it on the
 * device and ends the token on the server. The test signs up through TestSupport and resets the
 * fields by reflection to act as a new process. It then logs out and polls the server's session
 * check with the old token.
 */
package com.fennovel.android.data;

import com.fennovel.android.TestSupport;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.CachedStringDownload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The logged-in state is kept across a restart, checked with the server, and cleared by log out. */
@RunWith(StubServerRunner.class)
public class RebelUserInfoTest {

    @Test
    public void sessionSurvivesARestartAndLogoutEndsIt() throws Exception {
        // Asserted first so the true results below come from the sign-up and not from state left
        // over from earlier.
        assertFalse(RebelUserInfo.isUserLogged());
        NativeLoginResponse login = TestSupport.signUpAndLogIn("keeper");
        assertTrue(RebelUserInfo.isUserLogged());
        assertTrue(RebelUserInfo.checkSession());

        // A new process keeps only what was stored on the phone.
        for (String field : new String[]{"sessionId", "preferences"}) {
            // Nulling the in-memory session id and preferences, and zeroing userId below, leaves
            // only what is stored; the getters must then reload both values for the asserts to
            // pass.
            ReflectionHelpers.setStaticField(RebelUserInfo.class, field, null);
        }
        ReflectionHelpers.setStaticField(RebelUserInfo.class, "userId", 0);
        assertTrue(RebelUserInfo.isUserLogged());
        assertEquals(login.token, RebelUserInfo.getSessionId());
        assertEquals(login.userId, RebelUserInfo.getUserId());

        AtomicBoolean loggedOut = new AtomicBoolean();
        RebelUserInfo.logoutUser(RuntimeEnvironment.getApplication(), () -> loggedOut.set(true));
        // logoutUser reports through a callback, so the looper runs until the flag is set before
        // the local state is checked.
        TestSupport.idleUntil(loggedOut::get);
        assertFalse(RebelUserInfo.isUserLogged());
        // The server may end the session after the local logout, so the old token's check is
        // polled until session_valid reads false.
        TestSupport.idleUntil(() -> !sessionValid(login.token));
    }

    private static boolean sessionValid(String token) {
        try {
            String reply = CachedStringDownload.getStringFromUrl(Constants.check_session, "jsoncaches", 0L, true, token);
            return new JSONObject(reply).getBoolean("session_valid");
        } catch (Exception e) {
            // Any download or JSON failure becomes an AssertionError, so a broken check fails the
            // test instead of reading as an ended session.
            throw new AssertionError(e);
        }
    }
}
