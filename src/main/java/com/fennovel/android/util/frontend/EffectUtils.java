package com.fennovel.android.util.frontend;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View animations.
 */
public class EffectUtils {

    private EffectUtils() {}

    /**
     * Makes the view visible and fades it in from transparent over duration milliseconds.
     */
    public static void fadeIn(View view, int duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    /**
     * Shrinks the view's height to zero, then hides it (GONE) and gives it back its layout height,
     * so it shows at full size when made visible again. The animation takes 1 ms per dp of height.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(view, initialHeight, view.getLayoutParams().height);
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Sets the view's height from its initial height down to 0 as the animation runs.
     * layoutHeight is the layout parameter restored at the end, for example WRAP_CONTENT.
     */
    static final class CollapseAnimation extends Animation {
        final View view;
        final int initialHeight;
        final int layoutHeight;

        CollapseAnimation(View view, int initialHeight, int layoutHeight) {
            this.view = view;
            this.initialHeight = initialHeight;
            this.layoutHeight = layoutHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = layoutHeight;
            } else {
                view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                view.requestLayout();
            }
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
