/*
 * Turns a key press into a tag: on action 0 with key code 66 or 23 it calls addTag(null) and
 * consumes the event, while other keys and actions return false for normal handling.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final EditAssetFragment fragment;

    EnterKeyListener(EditAssetFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            switch (i) {
                case 66:
                case 23:
                    this.fragment.addTag(null);
                    return true;
            }
        }
        return false;
    }
}
