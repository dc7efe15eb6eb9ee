/*
 * Checks the signup username again each time its field loses focus; outside signup mode it does
 * nothing. Bit 1 of validationState is cleared first, so the field counts as unchecked until
 * siteServices.checkSiteName answers through UsernameCheckCallback. An empty name skips the
 * request and only refreshes the submit button, which then stays disabled.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.EditText;

import com.fennovel.android.util.Utils;

final class UsernameFocusListener implements View.OnFocusChangeListener {
        final Login loginActivity;
        UsernameFocusListener(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override public final void onFocusChange(final View v, boolean
                hasFocus) {
            if (loginActivity.signupMode) {
                final EditText editText = ((EditText) v);
                String text = editText.getText().toString();
                if (!hasFocus) {
                    // We're loosing focus, invalidate this field
                    loginActivity.validationState &= ~1;

                    // Validate that the username is available
                    if (!Utils.isEmpty(text)) {
                        // Any non-empty name is sent; only the server's reply decides whether bit
                        // 1 is set again.
                        loginActivity.siteServices.checkSiteName(text, new UsernameCheckCallback(UsernameFocusListener.this));
                    } else {
                        if (loginActivity.submitLogin != null) {
                            loginActivity.submitLogin.setEnabled(
                                    loginActivity.validationState == 273);
                        }
                    }
                }
            }
        }
    }
