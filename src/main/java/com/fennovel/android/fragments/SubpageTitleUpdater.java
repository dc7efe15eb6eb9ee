/*
 * Shows the chosen subpage title in the loader's text view and makes it visible. It colors the
 * text only when Constants_variants.sectionColors maps that title to a color resource; otherwise
 * the text keeps its current color.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.MyApp;
import com.fennovel.android.data.Constants_variants;

final class SubpageTitleUpdater implements Runnable {
  final SubpageTitleLoader parent;

  final String title;

  SubpageTitleUpdater(SubpageTitleLoader parent, String title) {
    this.parent = parent;
    this.title = title;
  }

  @Override
  public final void run() {
    parent.view.setText(title);
    parent.view.setVisibility(View.VISIBLE);

    Integer colorForTab = Constants_variants.sectionColors.get(title);

    if (colorForTab != null) {
      parent.view.setTextColor(MyApp.getApp().getResources().getColor(colorForTab.intValue()));
    }
  }
}
