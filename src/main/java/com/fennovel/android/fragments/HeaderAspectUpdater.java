/*
 * Sets the fragment's web view to full width (-1 is MATCH_PARENT) and to a height of scaleRatio dp
 * converted to pixels; for example, 200 at density 2.0 gives 400, with any fraction truncated.
 */
package com.fennovel.android.fragments;

import android.widget.LinearLayout;

final class HeaderAspectUpdater implements Runnable {
  final PermalinkFragment fragment;
  
  final float scaleRatio;
  
  HeaderAspectUpdater(PermalinkFragment fragment, float scaleRatio) {
    this.fragment = fragment;
    this.scaleRatio = scaleRatio;
  }
  
  @Override
  public final void run() {
    this.fragment.webView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(this.scaleRatio * this.fragment.getResources().getDisplayMetrics().density)));
  }
}
