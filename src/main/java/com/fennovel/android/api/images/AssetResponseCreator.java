/*
 * Parcelable creator for AssetResponse; it rebuilds a response through the AssetResponse(Parcel)
 * constructor and makes arrays of it.
 */
package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

final class AssetResponseCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AssetResponse(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AssetResponse[size];
    }
}
