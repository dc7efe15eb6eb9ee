package com.fennovel.android.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Adds the typed filter when Enter is pressed in the filter field of {@link AddFeed}.
 */
final class FilterKeyListener implements View.OnKeyListener {
    final AddFeed activity;

    FilterKeyListener(AddFeed activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only Enter on key-down is consumed, so the matching key-up adds nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            this.activity.addFilter(null);
            return true;
        }
        return false;
    }
}
