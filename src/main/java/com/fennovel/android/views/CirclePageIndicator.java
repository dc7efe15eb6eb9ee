/*
 * Draws a row of page dots for a ViewPager. setViewPager must come first: it registers this view
 * as the pager's page listener and reads the current item, after which onPageSelected updates
 * currentPage and invalidates so onDraw repaints. onDraw asks the adapter for the page count on
 * every pass, so a changed count shows at the next redraw. currentPage is carried through
 * SavedState when state is saved and restored.
 */
package com.fennovel.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of a ViewPager, centred in a row, and fills the dot of the current page.
 * The current page survives a configuration change through SavedState.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three dp in pixels, fixed at construction: a density of 2 gives 6 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.LTGRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
    }

    /**
     * Follows the pages of the given pager from now on; its adapter must already be set.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Read now so the filled dot is right before any page change arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or adapter there is nothing to count, so only the background is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Dots are 3 radii apart, so 5 dots of radius 3 take 12 radii from the first centre to the
        // last one.
        float spacing = radius * 3;
        // Centres the row: with width 300, radius 6 (spacing 18) and 5 dots, left is (300 - 72) /
        // 2 = 114 and the last centre 186, both 36 px from the middle.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, pagePaint);
        }
        // Drawn after the grey row so it covers the current page's dot.
        canvas.drawCircle(left + currentPage * spacing, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One diameter plus the paddings and a pixel; resolveSize lets an exact or smaller limit
        // from the parent override it.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = currentPage;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast holds for state this class saved in onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    /**
     * The view's own state plus the current page.
     */
    static class SavedState extends BaseSavedState {
        /**
         * Android looks this field up by name to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new CirclePageIndicatorSavedStateCreator();

        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            // Reads in the order writeToParcel writes: the superclass's state first, then
            // currentPage.
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
