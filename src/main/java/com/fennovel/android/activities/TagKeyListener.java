package com.fennovel.android.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Adds the typed tag when Enter is pressed in the tag field of {@link EditRebelPage}.
 */
final class TagKeyListener implements View.OnKeyListener {
    final EditRebelPage page;

    TagKeyListener(EditRebelPage page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only Enter on key-down is consumed, so the matching key-up adds nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            this.page.addTypedTag();
            return true;
        }
        return false;
    }
}
