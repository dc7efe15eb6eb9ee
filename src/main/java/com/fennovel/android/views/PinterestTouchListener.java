/*
 * Detects a long press on a PinterestView: a down event stores an adjusted touch point, selects
 * what lies under it and schedules the view's long-press runnable after 500 ms, while later events
 * cancel it if the finger drifts past 20 pixels first. Every event also goes to handleGestureTouch
 * and is consumed.
 */
package com.fennovel.android.views;

import android.view.MotionEvent;
import android.view.View;

import com.fennovel.android.util.Utils;

final class PinterestTouchListener implements View.OnTouchListener {
	
	// Needs 500ms or longer press to activate
	final private static long REQUIRED_PRESS_TIME_MS = 500;
	final private static int TOUCH_MOVE_THRESHOLD = 20;

	final PinterestView view;

	PinterestTouchListener(final PinterestView view) {
		super();
		this.view = view;
	}
	
    @Override public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	Utils.Log("pinterest_view", "onTouch on pinterestview detecting long press");
        	// Raw screen coordinates are shifted up and left by a third of touchOffset; with
        	// touchOffset 60, a press at (300, 400) is stored as (280, 380).
        	view.touchX = event.getRawX() - view.touchOffset / 3;
        	view.touchY = event.getRawY() - view.touchOffset / 3;

        	view.findNewSelected(view.touchX, view.touchY);
            
        	view.handler.postDelayed(view.longPressRunnable, REQUIRED_PRESS_TIME_MS);
        	
        	view.touchDownTime = System.currentTimeMillis();
        	// Movement is measured from the point of the press.
        	view.downX = event.getX();
        	view.downY = event.getY();
        } else {
        	// Until the long press has triggered, a move too far from the press cancels it
        	if (!view.longPressTriggered){
        		view.unselectCurrentComment();
        		
				float targetX = event.getX();
				float targetY = event.getY();
        		// Example: a move from (100, 100) to (112, 116) is exactly 20 away, which does not
        		// exceed the threshold, so the press stays pending.
        		double distance = Math.sqrt((targetX-view.downX)*(targetX-view.downX) + (targetY-view.downY) * (targetY-view.downY));
        		if (distance > TOUCH_MOVE_THRESHOLD) {
        			Utils.Log("pinterest_view", "onTouch on pinterestview removing long press");
        			view.handler.removeCallbacks(view.longPressRunnable);
        		}
        	}
        }
        
        view.handleGestureTouch(event);
        return true;       
    }
}
