package com.fennovel.android.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the promo banner's close button to onCloseClick.
 */
final class CloseClickListener extends DebouncingOnClickListener {
  final PromoBannerView$$ViewBinder binder;
  final PromoBannerView view;

  CloseClickListener(PromoBannerView$$ViewBinder binder, PromoBannerView view) {
    this.binder = binder;
    this.view = view;
  }

  @Override public final void doClick(View v) {
    view.onCloseClick(v);
  }
}
