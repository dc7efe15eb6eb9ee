package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UploadImageResponse; it rebuilds a response through the
 * UploadImageResponse(Parcel) constructor and makes arrays of it.
 */
final class UploadImageResponseCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new UploadImageResponse(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UploadImageResponse[size];
    }
}
