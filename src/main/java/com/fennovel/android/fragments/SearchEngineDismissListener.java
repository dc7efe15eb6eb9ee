/*
 * A dialog button listener that only dismisses the search-engine dialog. It saves no choice and
 * leaves the label unchanged.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class SearchEngineDismissListener implements DialogInterface.OnClickListener {
    final SettingsFragment.SearchEngineDialogFragment dialog;

    SearchEngineDismissListener(SettingsFragment.SearchEngineDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
