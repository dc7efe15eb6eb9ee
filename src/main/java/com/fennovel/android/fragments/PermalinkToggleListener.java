/*
 * Forwards every checked-state change of the compound button to the fragment's toggleLike,
 * ignoring the new checked value itself.
 */
package com.fennovel.android.fragments;

import android.widget.CompoundButton;

final class PermalinkToggleListener implements CompoundButton.OnCheckedChangeListener {
  final PermalinkFragment fragment;
  
  PermalinkToggleListener(PermalinkFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    this.fragment.toggleLike();
  }
}
