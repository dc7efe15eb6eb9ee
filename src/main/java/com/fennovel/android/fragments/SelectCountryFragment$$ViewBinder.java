/*
 * Wires the three country buttons to the fragment's handlers. Each button is looked up as
 * optional, so a layout without one of them is skipped rather than failing. No fields are stored,
 * so unbind has nothing to clear.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

// Generated code from Butter Knife. Do not modify!
public class SelectCountryFragment$$ViewBinder<T extends com.fennovel.android.fragments.SelectCountryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A null description is passed because an optional lookup never reports a missing view.
    view = finder.findOptionalView(source, R.id.usa_btn, null);
    if (view != null) {
      // The debouncing listener ignores further clicks until the main thread runs its next posted
      // task, so a quick double tap picks a country once.
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.usaClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.uk_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.ukClicked();
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ca_btn, null);
    if (view != null) {
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.canadaClicked();
          }
        });
    }
  }

  /**
   * Left empty because bind sets only click listeners and assigns no target fields.
   */
  @Override public void unbind(T target) {
  }
}
