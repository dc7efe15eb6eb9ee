/*
 * A DeletePostDialog button handler that does nothing, so pressing it closes the dialog without
 * calling the delete listener.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final BootstrapTabFragment.DeletePostDialog holder;

    NoOpDialogClickListener(BootstrapTabFragment.DeletePostDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
