/*
 * When a text field loses focus, passes its trimmed text to scrapeLinksInText unless isScrapedLink
 * reports that text as already scraped; gaining focus does nothing.
 */
package com.fennovel.android.activities.post;

import android.view.View;
import android.widget.EditText;

final class TextFieldFocusListener implements View.OnFocusChangeListener {
    final EditPostActivity editPostActivity;

    TextFieldFocusListener(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) return;

        // The view is cast without a check, so this listener must only be attached to EditText
        // views.
        EditText editText = (EditText) view;
        if (!editPostActivity.isScrapedLink(editText.getText().toString().trim()))
            editPostActivity.scrapeLinksInText(editText.getText().toString().trim());
    }
}
