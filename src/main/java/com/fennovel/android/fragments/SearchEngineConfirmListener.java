/*
 * Handles the confirm button of the search-engine dialog. It looks up the option at the index
 * SearchEngineSelectListener stored, shows it in the settings label and saves it to the default
 * shared preferences.
 */
package com.fennovel.android.fragments;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.fennovel.android.R;

final class SearchEngineConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment.SearchEngineDialogFragment dialog;
    final SettingsFragment fragment;

    SearchEngineConfirmListener(SettingsFragment.SearchEngineDialogFragment dialog, SettingsFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedEngineIndex must be within the search_engine_options array, or the array access
        // throws.
        String selectedEngineString = this.dialog.getResources().getStringArray(R.array.search_engine_options)[this.dialog.selectedEngineIndex];
        fragment.searchEngineLabel.setText(selectedEngineString);
        // The key comes from R.string.image_search_engine, and the stored value is the option's
        // text, not its index. apply writes the change in the background.
        PreferenceManager.getDefaultSharedPreferences(this.dialog.getActivity()).edit().putString(this.dialog.getString(R.string.image_search_engine), selectedEngineString).apply();
    }
}
