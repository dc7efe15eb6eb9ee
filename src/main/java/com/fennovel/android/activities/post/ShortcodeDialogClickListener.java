package com.fennovel.android.activities.post;

import android.content.DialogInterface;

/**
 * The first item embeds the URL in the body, the second opens it in the browser.
 */
final class ShortcodeDialogClickListener implements DialogInterface.OnClickListener {
    final AddShortcodeDialogFragment fragment;

    ShortcodeDialogClickListener(AddShortcodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            fragment.embedUrl(fragment.getRichEditText());
        } else {
            AddShortcodeDialogFragment.openUrl(fragment);
        }
    }
}
