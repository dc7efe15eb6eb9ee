/*
 * Shrinks a view's height in a straight line from the given height to nothing, then hides the
 * view.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View view;
    final int height;

    CollapseAnimation(View view, int height) {
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On the last frame the view is set to GONE rather than left at height 0, so it drops out
        // of the layout.
        if(interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // For example, a height of 200 at time 0.25 gives 200 - 50 = 150.
            view.getLayoutParams().height = height - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
