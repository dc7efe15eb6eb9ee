/*
 * Attaches click listeners to the banner panel and the close button of a PromoBannerView. Their
 * description strings name onBannerClick and onCloseClick, the annotated methods. Unbind has
 * nothing to clear, since no fields are assigned.
 */
package com.fennovel.android.views;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class PromoBannerView$$ViewBinder<T extends PromoBannerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promo_banner_panel, "method 'onBannerClick'");
    view.setOnClickListener(new BannerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.promo_banner_close, "method 'onCloseClick'");
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
