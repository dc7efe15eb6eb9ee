/*
 * Animation listener that sets the given view to GONE when its animation ends, so afterwards the
 * view stays hidden and takes no layout space; start and repeat events do nothing.
 */
package com.fennovel.android.activities.post;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final View view;
    final EditPostAdvanceActivity editPostAdvanceActivity;

    HideOnAnimationEndListener(EditPostAdvanceActivity editPostAdvanceActivity, View view) {
        this.editPostAdvanceActivity = editPostAdvanceActivity;
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
