/*
 * Callback for the settings request made after a web login returns a token. Success caches the
 * settings on a new thread, stops the WebView, stores the token with the main site and user ids,
 * then opens RebelSite with "justlogged" and closes the login activity. Failure shows a long toast
 * and stores nothing.
 */
package com.fennovel.android.activities;

import android.webkit.WebView;
import android.widget.Toast;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;

import retrofit.Callback;

final class WebViewLoginSettingsCallback implements Callback {
    final WebViewLogin.LoginWebViewClient webViewLogin;
    final WebView webView;
    final String token;

    WebViewLoginSettingsCallback(WebViewLogin.LoginWebViewClient webViewLogin, android.webkit.WebView webView, String token)
    {
        super();
        this.webViewLogin = webViewLogin;
        this.webView = webView;
        this.token = token;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        Toast.makeText(this.webViewLogin.activity, R.string.unexpected_error_login, Toast.LENGTH_LONG).show();
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        Settings settings = ((Settings) result);
        // The disk write runs on its own thread alongside the steps below.
        new Thread(new SettingsCacheRunnable(this, settings)).start();
        this.webView.stopLoading();
        com.fennovel.android.data.RebelUserInfo.setSessionId(this.token);
        com.fennovel.android.data.RebelUserInfo.setMainSiteId(settings.userSite.id);
        com.fennovel.android.data.RebelUserInfo.setUserId(settings.user.id);
        // RebelSite is started only after the session and ids are stored.
        android.content.Intent intent = new android.content.Intent(this.webViewLogin.activity, RebelSite.class);
        intent.putExtra("justlogged", true);
        this.webViewLogin.activity.startActivity(intent);
        this.webViewLogin.activity.finish();
        return;
    }
}
