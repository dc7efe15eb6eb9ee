/*
 * Starts the email login from the keyboard. An IME Go action, or an Enter key reported as
 * IME_NULL, calls performEmailLogin and consumes the event.
 */
package com.fennovel.android.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EmailLoginEditorListener implements
            TextView.OnEditorActionListener {

    final Login loginActivity;
    EmailLoginEditorListener(Login loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override public boolean onEditorAction(TextView v,
                                            int actionId,
                                            KeyEvent event) {
        // event can be null, so it is checked first; requiring ACTION_DOWN keeps a hardware Enter
        // from firing twice, once on press and once on release.
        if (actionId == EditorInfo.IME_ACTION_GO ||
                (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && actionId == EditorInfo.IME_NULL)) {
            loginActivity.performEmailLogin();
            return true;
        }
        return false;
    }
}
