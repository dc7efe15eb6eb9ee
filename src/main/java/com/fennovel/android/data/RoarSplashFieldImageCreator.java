/*
 * Rebuilds RoarSplashField.Image objects from a Parcel and allocates typed arrays of them for
 * Android's Parcelable machinery.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RoarSplashFieldImageCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new RoarSplashField.Image(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new RoarSplashField.Image[size];
  }
}
