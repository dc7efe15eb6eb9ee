/*
 * Button handler for the update dialog. It builds an install intent from the fragment's
 * installUrl, starts it through the fragment, then dismisses the dialog.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennovel.android.util.VersionUtils;

final class UpdateInstallClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogFragment fragment;

    UpdateInstallClickListener(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Intent install = VersionUtils.getInstallIntent(this.fragment.getActivity(), this.fragment.installUrl);
        // startActivity runs before dismiss, while the dialog's fragment still has its activity.
        this.fragment.startActivity(install);
        dialog.dismiss();
    }
}
