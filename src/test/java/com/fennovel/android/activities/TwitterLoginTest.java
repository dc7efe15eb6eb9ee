package com.fennovel.android.activities;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServerRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import retrofit.Callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the Twitter button signs in with Twitter, and a Twitter account that is new to the
 * server signs up on the web page that WebViewLogin opens, which logs the new user in; the next
 * time the same account logs straight in.
 */
@RunWith(StubServerRunner.class)
public class TwitterLoginTest {

    @Test
    public void newTwitterAccountSignsUpInTheWebPageAndIsLoggedIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        login.findViewById(R.id.twitterLoginButton).performClick();
        TestSupport.idleUntil(login::isFinishing);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewLogin.class.getName(), web.getComponent().getClassName());
        String signupUrl = web.getStringExtra("loginurl");
        assertTrue(signupUrl, signupUrl.matches(java.util.regex.Pattern.quote(Constants.basehost) + "core/users/mobile_signup/twitter_native/\\?token=\\w+"));

        WebViewLogin webLogin = Robolectric.buildActivity(WebViewLogin.class, web).setup().get();
        WebView view = (WebView) webLogin.findViewById(R.id.webViewLogin);
        ShadowWebView page = shadowOf(view);
        assertEquals(signupUrl, page.getLastLoadedUrl());
        assertEquals("Android/1.0.7", page.getLastAdditionalHttpHeaders().get("X-RMApp"));

        // The user fills the page's form; the server answers with the session cookie and the community page.
        String community = submitForm(signupUrl, "email=tweeter%40example.test&username=tweetersite&password=tweetpass1");
        page.getWebViewClient().shouldOverrideUrlLoading(view, community);
        TestSupport.idleUntil(webLogin::isFinishing);
        Intent next = shadowOf(webLogin).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        assertTrue(RebelUserInfo.checkSession());
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb));
        assertEquals("tweeter@example.test", settings.user.email);
        assertEquals(settings.userSite.id, RebelUserInfo.getMainSiteId());
        assertEquals(settings.user.id, RebelUserInfo.getUserId());

        // Logged out, the same Twitter user logs in again straight to the site, with no new sign-up.
        RebelUserInfo.completeLogout(webLogin, null);
        Login again = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        again.findViewById(R.id.twitterLoginButton).performClick();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(RebelSite.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(settings.user.id, RebelUserInfo.getUserId());
        assertTrue(RebelUserInfo.checkSession());
    }

    /** Posts a web form as the WebView does, keeps the cookie it sets and returns where it leads. */
    static String submitForm(String url, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        CookieManager.getInstance().setCookie(url, post.getHeaderField("Set-Cookie"));
        return post.getHeaderField("Location");
    }
}
