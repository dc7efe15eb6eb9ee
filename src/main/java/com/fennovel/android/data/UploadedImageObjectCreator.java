/*
 * Rebuilds UploadedImageObject instances from a Parcel through its package-level constructor,
 * passing a dummy byte, and allocates typed arrays for Android's Parcelable machinery.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadedImageObjectCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new UploadedImageObject(in, (byte) 0);
  }

  @Override
  public final Object[] newArray(int size) {
    return new UploadedImageObject[size];
  }
}
