/*
 * Nothing is done until the animation ends, so the label stays on screen while it fades; only then
 * is it taken out of the layout.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a removed filter label of {@link AddFeed} once its fade-out ends.
 */
final class TagAnimationListener implements Animation.AnimationListener {
    final AddFeed activity;
    final View view;

    TagAnimationListener(AddFeed activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the label no longer takes any space in its parent's
        // layout.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
