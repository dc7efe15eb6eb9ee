package com.fennovel.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: pages change only through setCurrentItem.
 */
public class NonSwipeablePager extends ViewPager {

    public NonSwipeablePager(Context context) {
        super(context);
    }

    public NonSwipeablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never takes the touch from the pages, so their own views still get taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
