package com.fennovel.android.fragments.river;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the invite banner from the layout once its hide animation is over.
 */
final class InviteAnimationEndListener implements Animation.AnimationListener {
    final RiverTabFragment fragment;

    InviteAnimationEndListener(RiverTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The fill-after offset is dropped with the animation, so the banner does not come back.
        this.fragment.mInviteBanner.clearAnimation();
        this.fragment.mInviteBanner.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
