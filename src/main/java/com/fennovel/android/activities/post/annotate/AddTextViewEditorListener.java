/*
 * Relays each editor action from a TextView to AddTextView.onEditorAction, passing the text view,
 * action id and key event unchanged.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.KeyEvent;
import android.widget.TextView;

final class AddTextViewEditorListener implements TextView.OnEditorActionListener {
    final AddTextView$$ViewBinder binder;
    final AddTextView view;

    AddTextViewEditorListener(AddTextView$$ViewBinder binder, AddTextView view) {
        this.binder = binder;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // True marks the action consumed and skips the default editor handling.
        return view.onEditorAction(textView, actionId, event);
    }
}
