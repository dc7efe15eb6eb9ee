/*
 * Receives the Twitter SDK's login result for Login. On success it shows a loading dialog and
 * sends the session's token and secret to the native login service, whose reply goes to
 * NativeLoginCallback. On failure it ends the Twitter login and logs out.
 */
package com.fennovel.android.activities;

import android.app.ProgressDialog;

import com.fennovel.android.R;
import com.fennovel.android.api.core.TwitterSSORequest;
import com.fennovel.android.util.TweetNativeHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

final class TwitterSessionCallback extends Callback<TwitterSession> {
	
	final Login login;
	
	TwitterSessionCallback(Login login) {
		this.login = login;
	}
	@Override
	public void success(Result<TwitterSession> results) {
        // An existing dialog is dismissed before the field is replaced, so the earlier one is not
        // left on screen; NativeLoginCallback dismisses the new one.
        if (this.login.progressDialog!= null)
            this.login.progressDialog.dismiss();

        this.login.progressDialog = ProgressDialog.show(this.login.activity, this.login.getString(R.string.loading),
                this.login.getString(R.string.loading));

		TwitterAuthToken authToken = results.data.getAuthToken();

        TwitterSSORequest twitterSSORequest = new TwitterSSORequest(authToken.token,authToken.secret);

        this.login.coreServices.twitterNativeLogin(twitterSSORequest, new NativeLoginCallback(this));
	}
	@Override
	public void failure(TwitterException exception) {
		Login.finishTwitterLogin(this.login);
		
		TweetNativeHelper.logout();
	}
}
