/*
 * Checks TwitterWebActivity: it loads the address given in its URL extra with the app header, and
 * it lets ordinary pages load in the WebView. A callback-scheme address ends the activity with
 * RESULT_OK and the oauth_verifier taken from its query. Pressing Up ends it with RESULT_CANCELED
 * and a twittercancelled flag. Each case builds a fresh activity through open.
 */
package com.fennovel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fennovel.android.R;
import com.fennovel.android.stubserver.StubServerRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the Twitter sign-in web page hands the OAuth verifier of its callback address back to the
 * caller, lets other pages load, and reports a cancel when the user leaves it.
 */
@RunWith(StubServerRunner.class)
public class TwitterWebActivityTest {

    /**
     * This address goes into the URL extra, and it must be the first page the WebView loads.
     */
    private static final String AUTHORIZE = "https://api.twitter.example/oauth/authorize?oauth_token=t1";

    @Test
    public void callbackAddressReturnsTheVerifierAndUpCancels() {
        TwitterWebActivity page = open();
        WebView view = (WebView) page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(view);
        assertEquals(AUTHORIZE, web.getLastLoadedUrl());
        assertEquals("Android/1.0.7", web.getLastAdditionalHttpHeaders().get("X-RMApp"));

        // Returning false leaves the load to the WebView, so an ordinary page neither finishes the
        // activity nor returns a result.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://api.twitter.example/login"));
        assertFalse(page.isFinishing());
        // The callback address is intercepted and returns true. Its oauth_verifier query value,
        // v42, becomes the result extra and the activity finishes.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "twitter-sample-callback:///?oauth_token=t1&oauth_verifier=v42"));
        ShadowActivity result = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("v42", result.getResultIntent().getStringExtra("oauth_verifier"));

        TwitterWebActivity left = open();
        // android.R.id.home is the Up button, so this is how leaving the page is simulated.
        left.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        // The cancel is reported both by the result code and by a twittercancelled extra set to
        // true.
        assertTrue(shadowOf(left).getResultIntent().getBooleanExtra("twittercancelled", false));
    }

    private static TwitterWebActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterWebActivity.class).putExtra("URL", AUTHORIZE);
        return Robolectric.buildActivity(TwitterWebActivity.class, intent).setup().get();
    }
}
