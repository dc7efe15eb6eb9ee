package com.fennovel.android.fragments;

import android.content.DialogInterface;

/**
 * Cancel handler that takes no action, so the site is left as it was.
 */
final class DeleteSiteCancelListener implements DialogInterface.OnClickListener {
    final MySitesFragment.DeleteSiteDialogFragment this$1;

    DeleteSiteCancelListener(MySitesFragment.DeleteSiteDialogFragment this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
