package com.fennovel.android.views;

import android.view.View;
import android.widget.Button;

final class GalleryButtonClickListener implements View.OnClickListener {
	
    @Override
    final public void onClick(final View v) {
    	// Clicks this page's removeImageButton first, so the removal runs before the other button's action.
    	removeImageButton.performClick();
    	buttonListener.performClick();
    }

    final Button buttonListener;
    final Button removeImageButton;
    
	GalleryButtonClickListener(final Button removeImageButton, final Button buttonListener) {
    	super();
        this.removeImageButton = removeImageButton;
    	this.buttonListener = buttonListener;
	}
}
