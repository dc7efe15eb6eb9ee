// Replacement for the codetail reveal helper: a circular reveal made by the platform's
// android.view.ViewAnimationUtils.createCircularReveal, wrapped in a SupportAnimator.
package io.codetail.animation;

import android.view.View;

/**
 * Makes circular reveal animations.
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * Reveals the view in a circle centred on (centerX, centerY), growing from startRadius to
     * endRadius.
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
