/*
 * Keeps the binder and the bound PromoBannerView; each tap that DebouncingOnClickListener lets
 * through reaches doClick, which passes the tapped view on to the banner's onBannerClick.
 */
package com.fennovel.android.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced taps on the promo banner panel to onBannerClick.
 */
final class BannerClickListener extends DebouncingOnClickListener {
  final PromoBannerView$$ViewBinder binder;
  final PromoBannerView view;

  BannerClickListener(PromoBannerView$$ViewBinder binder, PromoBannerView view) {
    this.binder = binder;
    this.view = view;
  }

  @Override public final void doClick(View v) {
    view.onBannerClick(v);
  }
}
