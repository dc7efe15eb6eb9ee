package com.fennovel.android.views;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class PinterestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final View childView;
	final int index;
	final PinterestView pinterestView;

	PinterestLayoutListener(final PinterestView view, final View childView, final int index) {
		super();
		this.pinterestView = view;
		this.childView = childView;
		this.index = index;
	}
	
	/// This is called either when the view is changed or the view is hidden/showed
	@Override
	final public void onGlobalLayout() {
    	Rect rect = pinterestView.getRect(childView);
    	// The rect is cached on every layout, even while hidden, so positions are current when
    	// shown.
    	pinterestView.rects.put(index, rect);
    	
    	// Refresh the view.
    	if (pinterestView.showing){
    		// Children are laid out again only while the view is showing.
    		pinterestView.layoutView(childView, rect);
    	}
	}
}
