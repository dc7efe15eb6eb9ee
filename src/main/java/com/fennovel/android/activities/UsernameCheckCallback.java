/*
 * Applies the server's answer on whether a signup username is available. A true status sets bit 1
 * of validationState; a false one puts an error on the username field and shakes it. After success
 * or failure, the submit button is enabled only when validationState is exactly 273 (0x111). A
 * failed request also shows an unexpected-error snackbar and leaves bit 1 as UsernameFocusListener
 * left it, cleared.
 */
package com.fennovel.android.activities;

import com.fennovel.android.R;
import com.fennovel.android.api.site.ResponseCheckName;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UsernameCheckCallback implements Callback<ResponseCheckName> {
        final UsernameFocusListener parent;
        UsernameCheckCallback(UsernameFocusListener usernameFocusListener) {
            this.parent = usernameFocusListener;
        }

        @Override
        public final void success(ResponseCheckName responseCheckName, Response response) {
            if(responseCheckName.status) {
                parent.loginActivity.validationState |= 1;
            } else {
                parent.loginActivity.usernameEditText.setError(parent.loginActivity.getString(
                        R.string.username_not_available));
                parent.loginActivity.shakeView(parent.loginActivity.usernameEditText);
            }
            if (parent.loginActivity.submitLogin != null) {
                // This is an equality test, not a mask test, so any extra bit set in
                // validationState also keeps the button disabled.
                parent.loginActivity.submitLogin.setEnabled(parent.loginActivity.validationState == 273);
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            if (parent.loginActivity.submitLogin != null) {
                parent.loginActivity.submitLogin.setEnabled(parent.loginActivity.validationState == 273);
            }
            RMStyle.RMSnackBar(parent.loginActivity.findViewById(android.R.id.content),
                    parent.loginActivity.getString(R.string.unexpected_error_login),
                    RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
