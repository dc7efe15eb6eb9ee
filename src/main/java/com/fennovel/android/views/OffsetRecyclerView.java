package com.fennovel.android.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that keeps track of how far its content is scrolled vertically, so a header laid
 * over the list can move with it.
 */
public class OffsetRecyclerView extends RecyclerView {

    /**
     * Sum of the vertical scroll deltas, corrected whenever the first item is laid out.
     */
    private int mVerticalOffset;

    public OffsetRecyclerView(Context context) {
        super(context);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mVerticalOffset += dy;
    }

    /**
     * Pixels the content is scrolled down from its start below the top padding: 0 with the first
     * item at the top, 100 after a scroll of 100 pixels down. While the first item is laid out the
     * value comes from its position, which also covers jumps that report no scroll (a scroll to a
     * position, a data reload).
     */
    public int getVerticalOffset() {
        View first = getChildAt(0);
        if (first != null && getLayoutManager() != null && getChildAdapterPosition(first) == 0) {
            mVerticalOffset = getPaddingTop() - getLayoutManager().getDecoratedTop(first);
        }
        return mVerticalOffset;
    }
}
