/*
 * Nothing is done until the fade-out finishes, so the tag stays visible while it fades and is
 * dropped from the layout only afterwards.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a removed tag of {@link EditRebelPage} once its fade-out ends.
 */
final class TagRemoveListener implements Animation.AnimationListener {
    final EditRebelPage page;
    final View view;

    TagRemoveListener(EditRebelPage page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the tag also stops taking space among the other tags.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
