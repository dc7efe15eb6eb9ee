/*
 * Lets the Enter key add a tag in the advanced post screen: a key-down of Enter or the D-pad
 * center calls addTag(null) and consumes the event.
 */
package com.fennovel.android.activities.post;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final EditPostAdvanceActivity editPostAdvanceActivity;

    EnterKeyListener(EditPostAdvanceActivity editPostAdvanceActivity) {
        this.editPostAdvanceActivity = editPostAdvanceActivity;
    }

    @Override
    public boolean onKey(View actualView, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;

        // Action 0 is KeyEvent.ACTION_DOWN, so key-ups and all other keys return false and get the
        // view's default handling.
        if (keyEvent.getAction() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    editPostAdvanceActivity.addTag(null);
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }
}
