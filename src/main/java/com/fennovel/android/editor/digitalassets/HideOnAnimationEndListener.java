/*
 * Hides one view once the animation it listens to ends, while the start and repeat callbacks do
 * nothing; it must be set on the animation before it starts, and the view stays visible until
 * then.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final EditAssetFragment fragment;
    final View view;

    HideOnAnimationEndListener(EditAssetFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // GONE, so the view also stops taking layout space.
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
