/*
 * Button handler for the update dialog. It records the dialog's offered version as ignored through
 * VersionUtils, then dismisses the dialog.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

import com.fennovel.android.util.VersionUtils;

final class UpdateIgnoreClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogFragment fragment;

    UpdateIgnoreClickListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        VersionUtils.setIgnoredVersion(this.fragment.version);
        dialog.dismiss();
    }
}
