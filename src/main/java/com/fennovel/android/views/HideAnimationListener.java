/*
 * Acts only on the end callback, where it sets the bound banner view to GONE. The start and repeat
 * callbacks do nothing.
 */
package com.fennovel.android.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the promo banner once its slide-down animation ends.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    final PromoBannerView view;

    HideAnimationListener(PromoBannerView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE also frees the banner's layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
