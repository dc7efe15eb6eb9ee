package com.fennovel.android.util;

import com.fennovel.android.BuildConfig;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.Constants;
import com.fennovel.android.stubserver.StubServerRunner;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Requests carry the app's User-Agent and the stored session as a cookie, through every client. */
@RunWith(StubServerRunner.class)
public class FennoVelRequestUtilsTest {

    @Test
    public void requestsCarryTheAppHeadersAndTheSessionCookie() throws Exception {
        assertFalse(sessionValidForServer());

        NativeLoginResponse login = TestSupport.signUpAndLogIn("cookie");
        // SimpleRequest's Apache client sends the session cookie on the configured domain.
        assertTrue(sessionValidForServer());
        // Retrofit's interceptor sends it too: the server answers with this user's settings.
        Settings settings = TestSupport.await((Callback<Settings> cb) ->
                RebelfitAdapter.getRestAdapter().create(CoreServices.class).getSettings(login.token, cb));
        assertEquals(login.userId, settings.user.id);

        HttpGet get = FennoVelRequestUtils.configureApache(new HttpGet(Constants.basehost));
        assertTrue(get.getFirstHeader("User-Agent").getValue().startsWith("FennoVel/" + BuildConfig.VERSION_NAME));
    }

    private static boolean sessionValidForServer() throws Exception {
        return SimpleRequest.responseToJSON(SimpleRequest.GET(Constants.check_session)).getBoolean("session_valid");
    }
}
