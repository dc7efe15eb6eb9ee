/*
 * Rebuilds RebelBlocParent objects from a Parcel and allocates typed arrays of them for Android's
 * Parcelable machinery.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class RebelBlocParentCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new RebelBlocParent(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new RebelBlocParent[size];
  }
}
