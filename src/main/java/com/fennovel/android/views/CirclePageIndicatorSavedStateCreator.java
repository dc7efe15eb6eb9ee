/*
 * Rebuilds CirclePageIndicator.SavedState objects from a Parcel and allocates typed arrays of
 * them, as Android's Parcelable.Creator contract requires when view state is restored.
 */
package com.fennovel.android.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable.Creator that restores CirclePageIndicator.SavedState instances from a Parcel.
 */
final class CirclePageIndicatorSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
