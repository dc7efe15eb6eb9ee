/*
 * Applies the result of the server check on a signup email address to the Login activity's form. A
 * true status sets bit 0x10 of validationState; any other status puts an error on the field and
 * shakes it. In every case, including a failed request, the submit button is enabled only when
 * validationState equals 273 (0x111), that is when bits 0x1, 0x10 and 0x100 are all set.
 */
package com.fennovel.android.activities;

import com.fennovel.android.R;
import com.fennovel.android.api.core.ResponseCheckEmail;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <p/>
 * Email check callback
 * <p/>
 * Checks that the email is not already registered
 */
final class EmailCheckCallback implements Callback<ResponseCheckEmail> {
        final EmailFocusListener parent;
        EmailCheckCallback(EmailFocusListener emailFocusListener) {
            this.parent = emailFocusListener;
        }

        @Override
        public final void success(ResponseCheckEmail responseCheckEmail, Response response) {
            // status is a Boolean that may be null; null is treated like false, as an address that
            // is not available.
            if(responseCheckEmail.status != null && responseCheckEmail.status) {
                parent.loginActivity.validationState |= 0x10;
            } else {
                parent.loginActivity.emailEditText.setError(parent.loginActivity.getString(
                        R.string.email_not_available));
                parent.loginActivity.shakeView(parent.loginActivity.emailEditText);
            }
            if (parent.loginActivity.submitLogin != null) {
                parent.loginActivity.submitLogin.setEnabled(parent.loginActivity.validationState == 273);
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            // Always display an unexpected error
            if (parent.loginActivity.submitLogin != null) {
                // This path never sets bit 0x10, and EmailFocusListener cleared it before sending
                // the request, so the button normally ends up disabled here.
                parent.loginActivity.submitLogin.setEnabled(parent.loginActivity.validationState == 273);
            }
            RMStyle.RMSnackBar(
                    parent.loginActivity.findViewById(android.R.id.content),
                    parent.loginActivity.getString(R.string.unexpected_error_login),
                    RMStyle.RMSnackbarStyle.ALERT
            ).show();
        }
    }
