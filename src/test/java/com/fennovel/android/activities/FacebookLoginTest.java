package com.fennovel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the Facebook button. A failed Facebook login falls back to the web login page; a token
 * of an account that the server doesn't know leads to the sign-up page; once signed up, the same
 * Facebook account logs straight in.
 */
@RunWith(StubServerRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookLoginFallsBackSignsUpAndLogsIn() throws Exception {
        // The Facebook SDK looks up the advertising id; no such service here.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");

        Login failed = facebookLogin(null);
        assertEquals(Constants.facebookloginweb, webLoginUrl(failed));

        Login newcomer = facebookLogin("fb-token-1");
        String signupUrl = webLoginUrl(newcomer);
        assertTrue(signupUrl, signupUrl.startsWith(Constants.basehost + "core/users/mobile_signup/facebook_native/?token="));
        assertFalse(signupUrl.contains("<token>"));
        assertFalse(RebelUserInfo.isUserLogged());
        // The user signs up on that page, which ties the Facebook account to the new one.
        HttpURLConnection post = (HttpURLConnection) new URL(signupUrl).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=fbuser%40example.test&username=fbusersite&password=fbpass123".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());

        Login known = facebookLogin("fb-token-1");
        TestSupport.idleUntil(known::isFinishing);
        Intent next = shadowOf(known).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        assertTrue(RebelUserInfo.checkSession());
    }

    /**
     * Opens Login, taps the Facebook button and answers the Facebook screen that it opens with
     * the token, or with an error when token is null.
     */
    private static Login facebookLogin(String token) throws Exception {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        login.findViewById(R.id.facebookLoginButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        Object request = facebook.intent.getExtras().get("request");
        Class<?> result = Class.forName("com.facebook.login.LoginClient$Result");
        Object answer;
        if (token == null) {
            Method error = result.getDeclaredMethod("createErrorResult", request.getClass(), String.class, String.class);
            error.setAccessible(true);
            answer = error.invoke(null, request, "Login failed", null);
        } else {
            Method success = result.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
            success.setAccessible(true);
            answer = success.invoke(null, request, new AccessToken(token, "app", "fb-user", Arrays.asList("public_profile", "email"),
                    null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null));
        }
        login.onActivityResult(facebook.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer));
        TestSupport.idleUntil(login::isFinishing);
        return login;
    }

    /** The page that the login screen opened in WebViewLogin. */
    private static String webLoginUrl(Login login) {
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewLogin.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("loginurl");
    }
}
