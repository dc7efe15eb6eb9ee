/*
 * Parcelable creator for AssetResponse.Asset; it rebuilds an asset through the Asset(Parcel)
 * constructor and makes arrays for Android's parcel machinery.
 */
package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

final class AssetCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AssetResponse.Asset(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AssetResponse.Asset[size];
    }
}
