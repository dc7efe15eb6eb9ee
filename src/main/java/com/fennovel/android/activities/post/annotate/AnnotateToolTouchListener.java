/*
 * Sends every touch on the view it is set on to AnnotateToolActivity.onDrawingViewTouch.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.MotionEvent;
import android.view.View;

final class AnnotateToolTouchListener implements View.OnTouchListener {
    final AnnotateToolActivity$$ViewBinder binder;
    final AnnotateToolActivity activity;

    AnnotateToolTouchListener(AnnotateToolActivity$$ViewBinder binder, AnnotateToolActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false on a down event stops the later events of that gesture from reaching
        // this listener.
        return activity.onDrawingViewTouch(view, event);
    }
}
