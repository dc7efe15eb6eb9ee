/*
 * Runnable that makes a PinterestView visible and then switches it into its shown state.
 */
package com.fennovel.android.views;

import android.view.View;

final class PinterestShowRunnable implements Runnable {
	
	final PinterestView view;

	PinterestShowRunnable(final PinterestView view) {
		super();
		this.view = view;
	}
	
	@Override public final void run(){
		view.setVisibility(View.VISIBLE);
		view.switchState(true); 
	}	
}
