package com.fennovel.android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sets the view's layout height from the animation's progress. It ends at WRAP_CONTENT so the view
 * takes its natural size.
 */
final class ExpandAnimation extends Animation {
    final View view;

    ExpandAnimation(View view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Until the final frame the height is 1000 times the progress, for example 500 at 0.5.
        view.getLayoutParams().height = interpolatedTime == 1f
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (1000 * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
