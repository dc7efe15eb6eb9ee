package com.fennovel.android.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager with the page bookkeeping its helpers work on: pages ordered by position
 * ({@link CustomViewPagerItemComparator}), a saved state ({@link CustomViewPagerSavedStateCreator})
 * and a posted update ({@link CustomViewPagerUpdateTask}).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page of the adapter, known by its position.
     */
    static class ItemInfo {
        int position;
    }

    /**
     * Saved state of the pager: the view's own state and the current page.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                ParcelableCompat.newCreator(new CustomViewPagerSavedStateCreator());

        int position;

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }

    /**
     * Builds the pages around the current item again: ViewPager does this on its next measure.
     */
    void populate() {
        requestLayout();
    }

    /**
     * Redraws the pages.
     */
    void updatePages() {
        invalidate();
    }
}
