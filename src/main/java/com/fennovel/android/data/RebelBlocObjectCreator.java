package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a RebelBlocObject from a parcel and makes typed arrays of them.
 */
final class RebelBlocObjectCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new RebelBlocObject(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new RebelBlocObject[size];
  }
}
