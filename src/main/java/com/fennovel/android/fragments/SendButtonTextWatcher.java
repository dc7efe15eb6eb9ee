/*
 * Keeps the CommentsFragment send button enabled exactly while the comment field holds text; only
 * afterTextChanged does any work.
 */
package com.fennovel.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

final class SendButtonTextWatcher implements TextWatcher {
    final CommentsFragment fragment;

    SendButtonTextWatcher(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // setEnabled is called only when the state changes. Typing a first character enables the
        // button, clearing the field disables it, and other edits leave it alone.
        if (s.length() > 0 && !fragment.mSendButton.isEnabled()) {
            fragment.mSendButton.setEnabled(true);
        } else if (s.length() == 0 && fragment.mSendButton.isEnabled()) {
            fragment.mSendButton.setEnabled(false);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
