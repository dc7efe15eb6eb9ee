/*
 * A debounced Butter Knife click listener for SelectCountryFragment that calls ukClicked. Clicks
 * that arrive in quick succession are dropped, so the handler runs once.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectUkClickListener extends DebouncingOnClickListener {
    final SelectCountryFragment$$ViewBinder binder;
    final SelectCountryFragment fragment;

    SelectUkClickListener(SelectCountryFragment$$ViewBinder binder, SelectCountryFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.ukClicked();
    }
}
