/*
 * Runs a login flow inside a WebView, starting from the "loginurl" extra with cookies cleared, the
 * cache off and an X-RMApp header on every load. LoginWebViewClient intercepts each navigation. An
 * authorize URL with the custom prefix and code 0 carries a token, site id and user id, which go
 * into RebelUserInfo before RebelSite opens and this activity finishes. A URL under
 * Constants.basehost plus "community/" has its sessionid cookie stored and settings refreshed
 * through WebViewLoginSettingsCallback. Back, up, and back on the progress dialog all go through
 * exitLogin.
 */
package com.fennovel.android.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class WebViewLogin extends AppCompatActivity implements DialogInterface.OnKeyListener {

    /**
     * Shown in onCreate and again on each intercepted navigation. It is dismissed at full page
     * progress, after a finished login, and on an unsuccessful authorize reply; exitLogin cancels
     * it.
     */
    private ProgressDialog progressDialog;
    private WebView webView;
    /**
     * The same map serves the first load and every intercepted reload, so each request carries the
     * X-RMApp header.
     */
    private Map<String, String> headers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.webview_login);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("");
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setIcon(R.drawable.ab_icon);
        }

        // All cookies are removed before loading, so a sessionid read later comes from this login;
        // cookies are accepted so the pages can set it.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        Bundle b = this.getIntent().getExtras();
        // NativeLoginCallback, for example, passes the signup URL under this key.
        String loginUrl = b.getString("loginurl");

        webView = ButterKnife.findById(this, R.id.webViewLogin);

        progressDialog = ProgressDialog.show(this, getString(R.string.loading),
                getString(R.string.loading));

        // A shown ProgressDialog takes key events, so this listener lets back work while a page
        // loads.
        progressDialog.setOnKeyListener(this);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With no cache, each page is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new LoginWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        headers = new HashMap<String, String>();
        headers.put("X-RMApp", "Android/1.0.7");
        webView.loadUrl(loginUrl, headers);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitLogin();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RMTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RMTracker.getInstance().activityStop(this);
    }

    /**
     * Cancels the dialog, then goes back in web history only when the web view has focus and
     * history. Otherwise super.onBackPressed closes this activity and a fresh Login is started.
     * The base version is called because this class's override would come back here.
     */
    private void exitLogin() {
        progressDialog.cancel();
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            final Intent login = new Intent(this, Login.class);
            startActivity(login);
        }
    }

    @Override
    public void onBackPressed() {
        exitLogin();
    }

    /**
     * Handle back button when the progress is loading.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on key-up runs exitLogin once per press instead of on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exitLogin();
            return true;
        }
        // Returning false leaves other key events to the dialog's default handling.
        return false;
    }

    /**
     * We need to handle redirections to the webview rather than to the web
     * browser.
     */

    final class LoginWebViewClient extends WebViewClient {

        final WebViewLogin activity = WebViewLogin.this;

        /**
         * Runs for each link the page follows and always returns true, so every URL is loaded by
         * this code with the headers.
         */
        @DebugLog @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Showing the dialog can fail after the activity's window is gone; any such exception
            // is only logged, so navigation goes on.
            try {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            } catch (final IllegalArgumentException e) {
                Utils.printOrSendLog(e.getMessage());
            } catch (final WindowManager.BadTokenException e) {
                Utils.printOrSendLog(e.getMessage());
            } catch (final Exception e) {
                Utils.printOrSendLog(e.getMessage());
            }

            // E.g. code=0, token=abc, siteid=5 and userid=9 store session abc, main site 5 and
            // user 9, then open RebelSite with "justlogged" before the activity finishes.
            if (url.startsWith("fbFACEBOOK_APP_ID://authorize")) {
                Uri u = Uri.parse(url);
                // A missing code gives null, which also fails this check, so it counts as
                // unsuccessful: loading stops and the user stays on the page.
                if (!"0".equals(u.getQueryParameter("code"))) {
                    view.stopLoading();
                    progressDialog.dismiss();
                    return true;
                }
                String cadena = u.getQueryParameter("token");
                int SiteId = Integer.parseInt(u.getQueryParameter("siteid"));
                int UserId = Integer.parseInt(u.getQueryParameter("userid"));

                view.stopLoading();

                RebelUserInfo.setSessionId(cadena);
                RebelUserInfo.setMainSiteId(SiteId);
                RebelUserInfo.setUserId(UserId);

                Intent intento = new Intent(WebViewLogin.this,
                        RebelSite.class);
                intento.putExtra("justlogged", true);
                startActivity(intento);

                progressDialog.dismiss();
                finish();
                return true;

            } else if (url.contains(Constants.basehost+"community/")) {

                // Get all the cookies and then get the sessionid and populate the singleton and then
                // refresh the settings
                Utils.Log("getCookie url" + url);

                // E.g. cookies "a=1; sessionid=xyz" split into "a=1" and " sessionid=xyz". The
                // name is trimmed, so the second matches and the session id becomes "xyz". When
                // several match, the last one wins.
                String sessionId = null;
                String cookies = CookieManager.getInstance().getCookie(url);
                String[] tokens = cookies != null ? cookies.split(";") : new String[0];
                for (String oneToken : tokens) {
                    String[] splitTokens = oneToken.split("=");
                    if (splitTokens[0].trim().equals("sessionid")) {
                        sessionId = splitTokens[1];
                    }
                }
                // The session id is set even when no cookie matched, and is then null.
                RebelUserInfo.setSessionId(sessionId);

                // Settings are refreshed under the new session; WebViewLoginSettingsCallback
                // receives the view and the session id.
                RebelUserInfo.refreshSettings(WebViewLogin.this,
                        new WebViewLoginSettingsCallback(this, view, sessionId));
            }

            // The community branch falls through here too, so its page also loads with the headers
            // after refreshSettings is called.
            view.loadUrl(url, headers);
            return true;
        }

        @Override
        public final void onReceivedHttpAuthRequest(WebView view,
                                                    HttpAuthHandler handler, String host, String realm) {

            // Only the platform's own host gets the fixed credentials; any other host's challenge
            // is cancelled.
            if (host.equals(Uri.parse(Constants.basehost).getHost())) {
                handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
    }

    /**
     * Progress runs up to 100; e.g. 30, 70, 100 dismisses the dialog only at 100, and the next
     * intercepted link shows it again. An IllegalArgumentException from dismiss is only logged.
     */
    private final class ProgressChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView view, int progress) {

            if (progress == 100) {
                try {
                    progressDialog.dismiss();

                } catch (final IllegalArgumentException e) {
                    Utils.printOrSendLog(e.getMessage());
                }
            }
        }
    }
}
