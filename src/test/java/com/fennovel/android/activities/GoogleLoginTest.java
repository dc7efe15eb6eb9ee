package com.fennovel.android.activities;

import android.content.Intent;

import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;
import com.fennovel.android.util.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the Google login's own side, from the Google token on (Google's sign-in and token service
 * can't run here): a new Google account is sent to the sign-up page, and once signed up the same
 * account logs in, with the ids that this reply sends as strings.
 */
@RunWith(StubServerRunner.class)
public class GoogleLoginTest {

    @Test
    public void googleTokenLeadsToSignUpThenLogsIn() throws Exception {
        Login newcomer = googleLogin("g-token-1");
        Intent web = shadowOf(newcomer).getNextStartedActivity();
        assertEquals(WebViewLogin.class.getName(), web.getComponent().getClassName());
        String signupUrl = web.getStringExtra("loginurl");
        assertTrue(signupUrl, signupUrl.startsWith(Constants.basehost + "core/users/mobile_signup/google_plus_native/?token="));
        assertFalse(signupUrl.contains("<token>"));
        assertFalse(RebelUserInfo.isUserLogged());

        // The user signs up on that page, which ties the Google account to the new one.
        HttpURLConnection post = (HttpURLConnection) new URL(signupUrl).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=guser%40example.test&username=gusersite&password=gpass1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());

        Login known = googleLogin("g-token-1");
        Intent next = shadowOf(known).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        assertTrue(RebelUserInfo.checkSession());
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb));
        assertEquals("guser@example.test", settings.user.email);
        assertEquals(settings.userSite.id, RebelUserInfo.getMainSiteId());
        assertEquals(settings.user.id, RebelUserInfo.getUserId());
    }

    /** Opens Login and hands the Google token to its login task, as the token task does. */
    private static Login googleLogin(String token) {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        login.new GooglePlusLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
        TestSupport.idleUntil(login::isFinishing);
        return login;
    }
}
