/*
 * Handles the reply to the first login request, the one that sends the credentials, and chains a
 * second login through SessionLoginCallback. On HTTP 200 it sends the stored username and password
 * again to coreServices.login with "login". It passes a SessionLoginCallback that points back
 * here, and that callback reaches the Login activity through this object. Any other status, or a
 * failed request, ends the flow here with an alert snackbar or with only a logged error.
 */
package com.fennovel.android.activities;

import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p/>
 * After the standard login request, a second session login request is performed
 */
final class CredentialsLoginCallback implements Callback<Response> {
    /**
     * SessionLoginCallback reads this through its parent field, so it must stay visible to the
     * package.
     */
    final Login loginActivity;
    /**
     * Kept, with the password, only to send the same credentials in the session login.
     */
    final String username;
    final String password;
  CredentialsLoginCallback(Login loginActivity, String username, String password) {
        this.loginActivity = loginActivity;
      this.username = username;
      this.password = password;
    }

    @Override final public void success(Response o, Response response) {
      if (loginActivity.progressDialog != null && loginActivity.progressDialog
              .isShowing()) {
        loginActivity.progressDialog.dismiss();
      }
      // Only the HTTP status is checked; the body of this first reply is never read.
      if (response.getStatus() == 200) {
        // make the second login after initial login is good
          SessionLoginCallback sessionCallback = new SessionLoginCallback(this);
        loginActivity.coreServices.login("login", username, password, sessionCallback);
      } else {
        // A null message makes showError fall back to its default text.
        showError(null);
      }
    }

    private void showError(String message) {
      String finalMessage = Utils.isEmpty(message) ? "An error occurred" :
              message;
      RMStyle.RMSnackBar(loginActivity.activity.findViewById(android.R.id.content), finalMessage,
              RMStyle.RMSnackbarStyle.ALERT).show();
    }

    @Override final public void failure(RetrofitError error) {
      if (loginActivity.progressDialog != null && loginActivity.progressDialog
              .isShowing()) {
        loginActivity.progressDialog.dismiss();
      }
      if (error.getResponse() != null) {
        Map<String, String> jsonObject = null;
        try {
          // getBodyAs converts the error body with the adapter's converter; a body that cannot
          // become a map throws, and the catch leaves jsonObject null.
          jsonObject = (HashMap) error.getBodyAs(HashMap.class);
        } catch (RuntimeException e) {
          // body is not JSON; no message to show
        }
        // When there is no map, or no non-empty "error" entry, the user is shown nothing; the
        // exception below is still logged.
        String message = jsonObject == null ? null : jsonObject.get("error");
        if (!Utils.isEmpty(message)) {
          showError(jsonObject.get("error"));
          Utils.printOrSendLog(jsonObject.get("error"));
        }
      }
      // Logged for every failure, whether or not a message reached the user.
      Utils.printOrSendException(error);
    }
  }
