/*
 * Listener for the delete dialog's cancel button. Its onClick does nothing, so no delete task is
 * started.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class DeleteSiteCancelListener implements DialogInterface.OnClickListener {
    final MySitesFragment.DeleteSiteDialogFragment fragment;

    DeleteSiteCancelListener(MySitesFragment.DeleteSiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
