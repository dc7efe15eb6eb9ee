/*
 * Handles the result of a Facebook SDK login. A success that carries an access token starts the
 * FacebookSSO task with that token. Cancel and error both replace the current activity with
 * WebViewLogin, opened at the web login URL.
 */
package com.fennovel.android.util;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.fennovel.android.activities.WebViewLogin;
import com.fennovel.android.async.FacebookSSO;
import com.fennovel.android.data.Constants;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final Activity activity;

    FacebookLoginCallback(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final LoginResult loginResult) {
        if (loginResult.getAccessToken() != null) {
            // The activity must implement FacebookSSO.OnFacebookConnectListener, or this cast
            // throws ClassCastException.
            FacebookSSO aSyncLogin = new FacebookSSO(this.activity, (FacebookSSO.OnFacebookConnectListener)activity);
            aSyncLogin.executeOnExecutor(FacebookSSO.THREAD_POOL_EXECUTOR, loginResult.getAccessToken().getToken());
        }
    }

    @Override
    public final void onCancel() {
        final Intent intent = new Intent(this.activity, WebViewLogin.class);
        intent.putExtra("loginurl", Constants.facebookloginweb);
        this.activity.startActivity(intent);
        // finish() after startActivity removes this screen from the back stack, so pressing back
        // from the web login does not come here.
        this.activity.finish();
    }

    @Override
    public final void onError(final FacebookException ex) {
        final Intent intent = new Intent(this.activity, WebViewLogin.class);
        intent.putExtra("loginurl", Constants.facebookloginweb);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
