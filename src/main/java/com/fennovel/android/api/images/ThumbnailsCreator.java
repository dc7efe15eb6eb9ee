package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UploadImageResponse.Thumbnails; it rebuilds the thumbnail URLs through
 * the Thumbnails(Parcel) constructor and makes arrays of them.
 */
final class ThumbnailsCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new UploadImageResponse.Thumbnails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UploadImageResponse.Thumbnails[size];
    }
}
