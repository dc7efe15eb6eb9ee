/*
 * Handles the second, session login that CredentialsLoginCallback starts after its first request
 * returns 200. It reaches the Login activity through that parent object and takes the same steps
 * as LoginResponseCallback. On code 0 it stores the token, site id and user id in RebelUserInfo,
 * tracks the user, opens RebelSite marked "justlogged" and finishes Login. Otherwise it shows the
 * server message, or a default text, in an alert snackbar.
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

final class SessionLoginCallback implements Callback<NativeLoginResponse> {
    /**
     * Held for its loginActivity; the credentials were already used to start this request.
     */
    final CredentialsLoginCallback parent;

    SessionLoginCallback(CredentialsLoginCallback parent) {
        this.parent = parent;
    }

    @Override final public void success(NativeLoginResponse nativeLoginResponse,
                              Response response) {
        if (parent.loginActivity.progressDialog != null && parent.loginActivity.progressDialog
                .isShowing()) {
            parent.loginActivity.progressDialog.dismiss();
        }
        // Only code 0 signs the user in; a non-zero code leaves Login open with an error.
        if (nativeLoginResponse.code == 0) {
            RebelUserInfo.setSessionId(nativeLoginResponse.token);
            RebelUserInfo.setMainSiteId(nativeLoginResponse.siteId);
            RebelUserInfo.setUserId(nativeLoginResponse.userId);
            RMTracker.getInstance().trackUserId(String
                    .valueOf(RebelUserInfo.getUserId()));
            Intent returnIntent = new Intent(parent.loginActivity,
                    RebelSite.class);
            returnIntent.putExtra("justlogged", true);
            parent.loginActivity.startActivity(returnIntent);
            // Login is finished only after RebelSite has been started, so the form closes once the
            // session is stored.
            parent.loginActivity.finish();
        } else {
            showError(nativeLoginResponse.message);
        }
    }

    private void showError(String message) {
        String finalMessage = Utils.isEmpty(message) ? "An error occurred" :
                message;
        RMStyle.RMSnackBar(parent.loginActivity.activity.findViewById(android.R.id.content), finalMessage,
                RMStyle.RMSnackbarStyle.ALERT).show();
    }

    @Override final public void failure(RetrofitError error) {
        Utils.printOrSendException(error);
        if (parent.loginActivity.progressDialog != null && parent.loginActivity
                .progressDialog
                .isShowing()) {
            parent.loginActivity.progressDialog.dismiss();
        }
        // If the error body was converted to NativeLoginResponse, its message is shown. A network
        // error or a body that could not be converted leaves message empty, and showError uses its
        // default.
        Object object = error.getBody();
        String message = "";
        if (object instanceof NativeLoginResponse) {
            NativeLoginResponse response = (NativeLoginResponse) object;
            message = response.message;
        }
        showError(message);
    }
}
