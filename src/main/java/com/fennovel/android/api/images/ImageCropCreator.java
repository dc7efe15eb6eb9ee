/*
 * Parcelable creator for ImageCrop; it rebuilds a crop through the ImageCrop(Parcel) constructor
 * and makes arrays of it.
 */
package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCropCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ImageCrop(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ImageCrop[size];
    }
}
