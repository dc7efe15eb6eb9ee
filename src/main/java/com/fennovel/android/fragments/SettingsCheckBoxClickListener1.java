/*
 * One of seven debounced Butter Knife listeners that all send a click to
 * SettingsFragment.onCheckBoxClick. castParam casts the clicked view to CheckBox. Since no other
 * argument is passed, onCheckBoxClick can tell the boxes apart only by that view.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

final class SettingsCheckBoxClickListener1 extends DebouncingOnClickListener {
    final SettingsFragment$$ViewBinder binder;
    final ButterKnife.Finder finder;
    final SettingsFragment target;

    SettingsCheckBoxClickListener1(SettingsFragment$$ViewBinder binder, SettingsFragment settingsFragment, ButterKnife.Finder finder) {
        this.binder = binder;
        this.target = settingsFragment;
        this.finder = finder;
    }

    @Override
    public void doClick(View view) {
        this.target.onCheckBoxClick((CheckBox) this.finder.castParam(view, "doClick", 0, "onCheckBoxClick", 0));
    }
}
