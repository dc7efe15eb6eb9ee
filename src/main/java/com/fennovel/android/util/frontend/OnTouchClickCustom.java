package com.fennovel.android.util.frontend;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for views without a pressed state: the background takes the given colour while
 * the finger is down and is cleared when it lifts or the touch is cancelled. The touch is not
 * consumed, so click listeners still fire.
 */
public class OnTouchClickCustom implements View.OnTouchListener {
    private final int pressedColor;

    public OnTouchClickCustom(Resources resources, int colorResId) {
        this.pressedColor = resources.getColor(colorResId);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(pressedColor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                break;
        }
        return false;
    }
}
