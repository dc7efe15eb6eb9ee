package com.fennovel.android.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 *  A Parcelable.Creator that handles the duties of creating SavedStates as well as a list of SavedStates.
 */
final class CustomViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    final public Object createFromParcel(final Parcel in, final ClassLoader loader) {
        // Passes the class loader on so SavedState can read its contents with it.
        return new CustomViewPager.SavedState(in, loader);
    }

    @Override
    final public Object[] newArray(final int size) {
        return new CustomViewPager.SavedState[size];
    }
    
}
