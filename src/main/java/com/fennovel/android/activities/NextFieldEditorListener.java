/*
 * Moves focus onto the password field, and consumes the action, when the keyboard's Next action is
 * pressed. Every other action returns false, so the field's default handling still runs.
 */
package com.fennovel.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NextFieldEditorListener implements TextView.OnEditorActionListener {
        final Login loginActivity;
        NextFieldEditorListener(Login loginActivity) {
            this.loginActivity = loginActivity;
        }

        @Override public boolean onEditorAction(TextView v,
                                                int actionId,
                                                KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                loginActivity.passwordEditText.requestFocus();
                return true;
            }
            return false;
        }
}
