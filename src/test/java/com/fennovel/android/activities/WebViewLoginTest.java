/*
 * Checks WebViewLogin as Login opens it for Instagram and LinkedIn. openFromLogin taps the button,
 * expects Login to finish and start WebViewLogin with the right loginurl, and checks that the page
 * loaded it with the app header. The Instagram part answers HTTP auth challenges and goes back to
 * Login. The LinkedIn part posts the sign-up form over plain HTTP, stores the cookie in the shared
 * CookieManager and follows the redirect until RebelSite starts. Finally an app-link address
 * carrying an editor's token and ids logs that editor in at once. follow drives navigation by
 * calling the WebView client's shouldOverrideUrlLoading directly.
 */
package com.fennovel.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.fennovel.android.R;
import com.fennovel.android.TestSupport;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.stubserver.StubServer;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: Instagram and LinkedIn log in on their web pages in WebViewLogin: leaving the page goes
 * back to Login; a login on the page, or the app link that ends a login, logs the user in.
 */
@RunWith(StubServerRunner.class)
public class WebViewLoginTest {

    @Test
    public void webLoginPagesLogInOrGoBackToLogin() throws Exception {
        WebViewLogin instagram = openFromLogin(R.id.instagramLoginButton, Constants.instagramloginweb);
        // A password challenge gets the fixed credentials only from the platform's own host.
        WebView view = (WebView) instagram.findViewById(R.id.webViewLogin);
        // The handler only records its calls in order, so a single string shows which challenge
        // was refused and which one was answered.
        StringBuilder answers = new StringBuilder();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override public void proceed(String username, String password) { answers.append("proceed ").append(username).append(';'); }
            @Override public void cancel() { answers.append("cancel;"); }
        };
        // A challenge from a foreign host has to be cancelled, while the next one comes from the
        // host of Constants.basehost.
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "www.instagram.com", "login");
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, Uri.parse(Constants.basehost).getHost(), "staging");
        // The order cancel then proceed mirrors the two requests, and the fixed user name
        // HTTP_AUTH_USER is what proceed receives.
        assertEquals("cancel;proceed HTTP_AUTH_USER;", answers.toString());
        // Going back finishes the page and starts Login again.
        instagram.onBackPressed();
        assertTrue(instagram.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(instagram).getNextStartedActivity().getComponent().getClassName());

        // A LinkedIn account new to the server: the page signs it up with a site name and logs in.
        WebViewLogin linkedin = openFromLogin(R.id.linkedinLoginButton, Constants.linkedinloginweb);
        // Redirects are turned off so the 302, its Set-Cookie and its Location can be read.
        // Writing to the output stream makes HttpURLConnection send a POST.
        HttpURLConnection post = (HttpURLConnection) new URL(Constants.linkedinloginweb).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=linked%40example.test&username=linkedsite".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The cookie is stored under basehost in the shared CookieManager, where the WebView's own
        // requests can find it.
        CookieManager.getInstance().setCookie(Constants.basehost, post.getHeaderField("Set-Cookie"));
        // The redirect target is fed to the page as if the WebView had been sent there.
        follow(linkedin, post.getHeaderField("Location"));
        TestSupport.idleUntil(linkedin::isFinishing);
        assertEquals(RebelSite.class.getName(), shadowOf(linkedin).getNextStartedActivity().getComponent().getClassName());
        CoreServices core = RebelfitAdapter.getRestAdapter().create(CoreServices.class);
        Settings settings = TestSupport.await((Callback<Settings> cb) -> core.getSettings(RebelUserInfo.getSessionId(), cb));
        assertEquals("linked@example.test", settings.user.email);
        // The new account's settings list linkedin among its providers, which shows the sign-up
        // went through that provider.
        assertTrue(settings.providers.containsKey("linkedin"));
        assertEquals(settings.userSite.id, RebelUserInfo.getMainSiteId());

        // The app link that ends a login carries the session and the ids.
        NativeLoginResponse editor = TestSupport.await((Callback<NativeLoginResponse> cb) ->
                core.login("login", StubServer.EDITOR_EMAIL, StubServer.EDITOR_PASSWORD, cb));
        WebViewLogin again = openFromLogin(R.id.instagramLoginButton, Constants.instagramloginweb);
        // The app link carries the editor's token, site id and user id as query values. The page
        // finishes right after following it, with no waiting.
        follow(again, "fbFACEBOOK_APP_ID://authorize?code=0&token=" + editor.token + "&siteid=" + editor.siteId + "&userid=" + editor.userId);
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(RebelSite.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("justlogged", false));
        // All three values from the link end up as the stored session, main site and user.
        assertEquals(editor.token, RebelUserInfo.getSessionId());
        assertEquals(editor.siteId, RebelUserInfo.getMainSiteId());
        assertEquals(editor.userId, RebelUserInfo.getUserId());
    }


    /** Taps a button of Login and opens the page that it starts WebViewLogin with. */
    private static WebViewLogin openFromLogin(int button, String url) {
        Login login = Robolectric.buildActivity(Login.class, new Intent()).setup().get();
        login.findViewById(button).performClick();
        // Login finishes as soon as the button is tapped, so the started intent can be read at
        // once.
        assertTrue(login.isFinishing());
        Intent web = shadowOf(login).getNextStartedActivity();
        // The loginurl extra has to be the provider's page, and the WebView must load exactly that
        // with the X-RMApp header.
        assertEquals(url, web.getStringExtra("loginurl"));
        WebViewLogin page = Robolectric.buildActivity(WebViewLogin.class, web).setup().get();
        ShadowWebView view = shadowOf((WebView) page.findViewById(R.id.webViewLogin));
        assertEquals(url, view.getLastLoadedUrl());
        assertEquals("Android/1.0.7", view.getLastAdditionalHttpHeaders().get("X-RMApp"));
        return page;
    }

    /** The page navigates to the address, as a link or a redirect does. */
    private static void follow(WebViewLogin page, String url) {
        WebView view = (WebView) page.findViewById(R.id.webViewLogin);
        // The client's return value is ignored here, since the test checks only what the page does
        // next.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
