package com.fennovel.android.activities.post;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Relinks the body after every change, so typed or pasted links get their embed icon.
 * linkifyBody ignores the changes it makes itself.
 */
final class PostTextWatcher implements TextWatcher {
    final EditPostActivity editPostActivity;

    PostTextWatcher(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        editPostActivity.linkifyBody();
    }
}
