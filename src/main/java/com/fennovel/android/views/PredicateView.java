package com.fennovel.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them onto a new line when the width runs out, as
 * used for the rows of tags and filters. Each child's {@link LayoutParams} give the space after it
 * and below its line.
 */
public class PredicateView extends ViewGroup {

    public PredicateView(Context context) {
        super(context);
    }

    public PredicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PredicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Spacing of a child in pixels: horizontalSpacing to the right of it, verticalSpacing below its
     * line. The child itself wraps its content.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything goes on one line.
        final int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(maxLineWidth, 0), MeasureSpec.AT_MOST);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childWidthSpec, childHeightSpec);
            final int childWidth = child.getMeasuredWidth();
            // A child that does not fit starts a new line, unless it is first on its line.
            if (x > 0 && x + childWidth > maxLineWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            widest = Math.max(widest, x + childWidth);
            x += childWidth + lp.horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
        }

        final int contentWidth = widest + getPaddingLeft() + getPaddingRight();
        final int contentHeight = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth();
            if (x > 0 && x + childWidth > maxLineWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            final int left = getPaddingLeft() + x;
            final int top = getPaddingTop() + y;
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            x += childWidth + lp.horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Children added without spacing, such as those inflated from a layout, get none.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0);
    }
}
