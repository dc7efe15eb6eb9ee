/*
 * Handles the server's reply to the native Twitter login that TwitterSessionCallback sends. Reply
 * code 0 stores the returned token, site id and user id in RebelUserInfo and opens RebelSite. Code
 * 1 puts the token into the signup URL and opens it in WebViewLogin. Both codes then finish the
 * Login activity. A failed request logs the user out through TweetNativeHelper and reports the
 * exception. Every path first calls Login.finishTwitterLogin and dismisses Login's progress dialog
 * when one exists.
 */
package com.fennovel.android.activities;

import android.content.Intent;

import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.data.Constants;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.TweetNativeHelper;
import com.fennovel.android.util.Utils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

final class NativeLoginCallback extends Callback<NativeLoginResponse> {
	
	final TwitterSessionCallback sessionCallback;
	
	NativeLoginCallback(TwitterSessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

    @Override
    public void success(Result<NativeLoginResponse> nativeLoginResponseResult) {

        Login.finishTwitterLogin(this.sessionCallback.login);

        // Codes other than 0 and 1 only close the progress dialog; the Login screen stays open.
        switch (nativeLoginResponseResult.data.code) {
            case 0:
                RebelUserInfo.setSessionId(nativeLoginResponseResult.data.token);
                RebelUserInfo.setMainSiteId(nativeLoginResponseResult.data.siteId);
                RebelUserInfo.setUserId(nativeLoginResponseResult.data.userId);
                if (sessionCallback.login.progressDialog != null) {
                    sessionCallback.login.progressDialog.dismiss();
                }

                final Intent intent = new Intent(sessionCallback.login, RebelSite.class);
                intent.putExtra("justlogged", true);
                sessionCallback.login.startActivity(intent);
                // finish takes Login off the back stack, so back from RebelSite does not return to
                // the login screen.
                sessionCallback.login.finish();
                break;

            case 1:
                // Every "<token>" placeholder in the signup URL is replaced; e.g. token abc turns
                // "x<token>y" into "xabcy".
                String url = Constants.TWITTER_NATIVE_SIGNUP_URL.replace("<token>", nativeLoginResponseResult.data.token);
                if (sessionCallback.login.progressDialog != null) {
                    sessionCallback.login.progressDialog.dismiss();
                }

                final Intent webViewIntent = new Intent(sessionCallback.login, WebViewLogin.class);
                webViewIntent.putExtra("loginurl", url);
                sessionCallback.login.startActivity(webViewIntent);
                sessionCallback.login.finish();
                break;

            default:
                if (sessionCallback.login.progressDialog != null) {
                    sessionCallback.login.progressDialog.dismiss();
                }
                break;
        }
    }

	@Override
	public void failure(TwitterException exception) {
		Login.finishTwitterLogin(this.sessionCallback.login);
		TweetNativeHelper.logout();

        Utils.printOrSendException(exception);

        if (sessionCallback.login.progressDialog != null) {
            sessionCallback.login.progressDialog.dismiss();
        }
	}
}
