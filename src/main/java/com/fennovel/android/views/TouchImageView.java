/*
 * An ImageView that carries touch and scale fields (a mode, two touch points, a scale of 1 with
 * limits 1 and 3, original size) but adds no behaviour beyond the standard constructors.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    
    int mode = 0;
    
    PointF last = new PointF();
    PointF start = new PointF();
    
    float currentScale = 1f;
    float maxScale = 3f;
    float minScale = 1f;
    
    protected float origWidth, origHeight;
    
	public TouchImageView(Context context) {
		super(context);
	}
	
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
