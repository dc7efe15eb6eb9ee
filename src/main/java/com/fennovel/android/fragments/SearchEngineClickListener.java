/*
 * A Butter Knife listener that opens the search-engine dialog through
 * SettingsFragment.showSearchEngineDialog, passing the clicked view. DebouncingOnClickListener
 * drops repeat clicks that arrive close together.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SearchEngineClickListener extends DebouncingOnClickListener {
    final SettingsFragment$$ViewBinder binder;
    final SettingsFragment target;

    SearchEngineClickListener(SettingsFragment$$ViewBinder binder, SettingsFragment settingsFragment) {
        this.binder = binder;
        this.target = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        this.target.showSearchEngineDialog(view);
    }
}
