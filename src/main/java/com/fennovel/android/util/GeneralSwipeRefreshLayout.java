package com.fennovel.android.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose scrolled-up test is delegated to a listener, for content that is not
 * the layout's direct child (a list under a sliding header, a list in a pager, ...).
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Diameter of the progress circle in dp, as in SwipeRefreshLayout.
     */
    private static final int CIRCLE_DIAMETER = 40;

    /**
     * Distance in dp the progress circle travels down to when refreshing, as in SwipeRefreshLayout.
     */
    private static final int DEFAULT_CIRCLE_TARGET = 64;

    private OnChildScrollUpListener mOnChildScrollUpListener;

    public GeneralSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decides whether the content can still scroll up. True keeps the pull-to-refresh gesture off.
     */
    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        mOnChildScrollUpListener = listener;
    }

    /**
     * Asks the listener when one is set, otherwise falls back to the check on the direct child.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mOnChildScrollUpListener != null) {
            return mOnChildScrollUpListener.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    /**
     * Height of the progress circle in pixels, e.g. 40 at density 1.
     */
    public static float getControlHeight(Context context) {
        return CIRCLE_DIAMETER * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Default end offset of the progress circle in pixels, e.g. 64 at density 1.
     */
    public static float getDefaultOffset(Context context) {
        return DEFAULT_CIRCLE_TARGET * context.getResources().getDisplayMetrics().density;
    }
}
