/*
 * Checks the signup email field again each time it loses focus, and does nothing outside signup
 * mode. It first clears bit 0x10 of validationState. For a valid address it then calls
 * coreServices.checkEmail, whose EmailCheckCallback may set the bit again. For an empty or
 * malformed address it only refreshes the submit button, which cannot be enabled while the bit is
 * cleared.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.EditText;

import com.fennovel.android.util.Utils;

final class EmailFocusListener implements View.OnFocusChangeListener {
        final Login loginActivity;
        EmailFocusListener(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override public final void onFocusChange(View v, boolean hasFocus) {
            if (loginActivity.signupMode) {
                final EditText editText = ((EditText) v);
                String text = editText.getText().toString();
                if (!hasFocus) {
                    // We're loosing focus, invalidate this field
                    loginActivity.validationState &= ~0x10;

                    // Validate that the email address is valid
                    if (!Utils.isEmpty(text) && Utils.isValidEmail(text)) {

                        loginActivity.coreServices.checkEmail(text, new EmailCheckCallback(EmailFocusListener.this));
                    } else {
                        if (loginActivity.submitLogin != null) {
                            loginActivity.submitLogin.setEnabled(loginActivity.validationState == 273);
                        }
                    }
                }
            }
        }
    }
