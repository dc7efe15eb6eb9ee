/*
 * When the hide animation ends, detaches the PinterestView's root view and sets the view to GONE;
 * the start callback does nothing.
 */
package com.fennovel.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class PinterestHideAnimatorListener extends AnimatorListenerAdapter {
	
	final PinterestView view;

	PinterestHideAnimatorListener(final PinterestView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onAnimationStart(final Animator animation){
		
	}
	
    @Override
    public final void onAnimationEnd(final Animator animation) {
    	view.removeRootView();
        view.setVisibility(View.GONE);
    }
}
