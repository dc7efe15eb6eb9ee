/*
 * In signup mode, validates the password when its field loses focus by passing the current text to
 * Login.validatePassword. Gaining focus, or any focus change outside signup mode, does nothing.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.EditText;

final class PasswordFocusListener implements View.OnFocusChangeListener {
        final Login loginActivity;
        PasswordFocusListener(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        // Password field
        @Override public final void onFocusChange(View v, boolean hasFocus) {
            if (loginActivity.signupMode) {
                final EditText editText = ((EditText) v);
                String text = editText.getText().toString();
                if (!hasFocus) {
                    loginActivity.validatePassword(text);
                }
            }
        }
    }
