// Replacement for the codetail reveal animator: wraps the platform Animator made by
// android.view.ViewAnimationUtils.createCircularReveal.
package io.codetail.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

/**
 * A circular reveal animation.
 */
public class SupportAnimator {
    private final Animator animator;

    SupportAnimator(Animator animator) {
        this.animator = animator;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }
}
