/*
 * WebView client for Twitter sign-in. It watches for the callback URL, takes its oauth_verifier,
 * puts it in the activity's intent and finishes that activity with RESULT_OK.
 */
package com.fennovel.android.activities;

import android.webkit.WebViewClient;

final class TwitterOAuthWebViewClient extends WebViewClient {
    final TwitterWebActivity activity;

    TwitterOAuthWebViewClient(TwitterWebActivity activity)
    {
        super();
        this.activity = activity;
        return;
    }

    // Catches the OAuth callback and hands the verifier back to the calling activity
    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url)
    {
        boolean handled = false;
        // The marker may appear anywhere in the URL, since this is a substring test.
        if (url.contains("twitter-sample-callback:///")) {
            android.net.Uri uri = android.net.Uri.parse(url);
            android.util.Log.e("twitter", "W2.- TwitterWebActivity shouldOverrideUrlLoading");
            // If the parameter is absent, the extra is set to null.
            String verifier = uri.getQueryParameter("oauth_verifier");
            this.activity.intent.putExtra("oauth_verifier", verifier);
            this.activity.setResult(-1, this.activity.intent);
            this.activity.finish();
            handled = true;
        }
        // Returning true stops the WebView from loading the callback URL; any other URL returns
        // false and loads as usual.
        return handled;
    }
}
