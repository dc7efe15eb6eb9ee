/*
 * Finishes a native login. On response code 0 it stores the session token, main site id and user
 * id in RebelUserInfo, then reports the user id to RMTracker. It then opens RebelSite with the
 * "justlogged" extra and finishes the Login activity. A non-zero code, or a failed request, shows
 * the server's message or a default text in an alert snackbar. Every path first dismisses the
 * progress dialog if it is showing.
 */
package com.fennovel.android.activities;

import android.content.Intent;

import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.RMTracker;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p/>
 * Callback for login response
 */
final class LoginResponseCallback implements Callback<NativeLoginResponse> {
    final Login loginActivity;
    LoginResponseCallback(Login loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    final public void success(NativeLoginResponse nativeLoginResponse,
                              Response response) {
        if (loginActivity.progressDialog != null && loginActivity.progressDialog.isShowing()) {
            loginActivity.progressDialog.dismiss();
        }
        // Any non-zero code is treated as an error, even when the reply carries a token.
        if (nativeLoginResponse.code == 0) {
            RebelUserInfo.setSessionId(nativeLoginResponse.token);
            RebelUserInfo.setMainSiteId(nativeLoginResponse.siteId);
            RebelUserInfo.setUserId(nativeLoginResponse.userId);
            // The tracked id is read back from RebelUserInfo, so it is the value just stored.
            RMTracker.getInstance().trackUserId(String
                    .valueOf(RebelUserInfo.getUserId()));
            Intent returnIntent = new Intent(loginActivity,
                    RebelSite.class);
            returnIntent.putExtra("justlogged", true);
            loginActivity.startActivity(returnIntent);
            // finish removes Login from the back stack, so pressing Back in RebelSite does not
            // return to the form.
            loginActivity.finish();
        } else {
            showError(nativeLoginResponse.message);
        }
    }

    private void showError(String message) {
        String finalMessage = Utils.isEmpty(message) ? "An error occurred"
                : message;
        RMStyle.RMSnackBar(loginActivity.activity.findViewById(android.R.id
                .content), finalMessage, RMStyle.RMSnackbarStyle.ALERT)
                .show();
    }

    @Override
    final public void failure(RetrofitError error) {
        Utils.printOrSendException(error);
        if (loginActivity.progressDialog != null && loginActivity.progressDialog.isShowing()) {
            loginActivity.progressDialog.dismiss();
        }
        // getBody holds the error body converted to the callback's type when conversion worked.
        // Otherwise message stays empty and showError uses its default text.
        Object object = error.getBody();
        String message = "";
        if (object instanceof NativeLoginResponse) {
            NativeLoginResponse response = (NativeLoginResponse) object;
            message = response.message;
        }
        showError(message);
    }
}
