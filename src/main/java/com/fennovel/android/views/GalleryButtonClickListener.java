package com.fennovel.android.views;

import android.view.View;
import android.widget.Button;

final class GalleryButtonClickListener implements View.OnClickListener {
	
    @Override
    final public void onClick(final View v) {
    	// Clicks removeImageButton first, so the removal runs before the other button's action.
    	owner.removeImageButton.performClick();
    	buttonListener.performClick();
    }

    final Button buttonListener;
    final GalleryPagerAdapter owner;
    
	GalleryButtonClickListener(final GalleryPagerAdapter owner, final Button buttonListener) {
    	super();
        this.owner = owner;
    	this.buttonListener = buttonListener;
	}
}
