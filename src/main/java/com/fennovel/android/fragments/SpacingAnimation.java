package com.fennovel.android.fragments;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Spreads the first childCount children sideways by moving child j's left margin from 0 to
 * j*unitSpacing. For example, spacing 20 at half time puts child 3 at 30.
 */
final class SpacingAnimation extends Animation {
    final int childCount;
    final RelativeLayout relativeLayout;
    final int unitSpacing;
    final PermalinkFragment fragment;

    SpacingAnimation(PermalinkFragment fragment, int childCount, RelativeLayout relativeLayout, int unitSpacing) {
        this.fragment = fragment;
        this.childCount = childCount;
        this.relativeLayout = relativeLayout;
        this.unitSpacing = unitSpacing;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        for (int j = 0; j < this.childCount; j++) {
            ((RelativeLayout.LayoutParams) this.relativeLayout.getChildAt(j).getLayoutParams()).setMargins((int) (((float) (this.unitSpacing * j)) * interpolatedTime), 0, 0, 0);
        }
        this.relativeLayout.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        // Returns true because the changing margins move the children's bounds.
        return true;
    }
}
