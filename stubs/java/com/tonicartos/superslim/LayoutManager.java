// Replacement for SuperSLIM's sectioned LayoutManager: a vertical LinearLayoutManager (headers are
// ordinary rows that scroll with the list, not sticky) whose child LayoutParams keep each row's
// section layout and the adapter position of its section's header.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Lays out a list of sections, each a header followed by its rows, top to bottom.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /**
     * A row's layout params: its section layout and the position of its section's header.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private int slm = LinearSLM.ID;
        private int firstPosition;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copies the size and margins of the source, and the section fields when it has them.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof LayoutParams) {
                slm = ((LayoutParams) source).slm;
                firstPosition = ((LayoutParams) source).firstPosition;
            }
        }

        public void setSlm(int slm) {
            this.slm = slm;
        }

        public int getSlm() {
            return slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }

        public int getFirstPosition() {
            return firstPosition;
        }
    }
}
