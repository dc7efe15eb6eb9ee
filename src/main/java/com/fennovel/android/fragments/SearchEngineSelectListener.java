/*
 * Records which search-engine option was picked by storing the clicked index on the dialog.
 * SearchEngineConfirmListener reads that index when the choice is confirmed.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;

final class SearchEngineSelectListener implements DialogInterface.OnClickListener {
    final SettingsFragment.SearchEngineDialogFragment dialog;

    SearchEngineSelectListener(SettingsFragment.SearchEngineDialogFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.selectedEngineIndex = which;
    }
}
