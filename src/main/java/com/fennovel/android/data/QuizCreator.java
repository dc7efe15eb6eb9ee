package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Quiz from a parcel and makes typed arrays of them.
 */
final class QuizCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    return new Quiz(in);
  }

  @Override
  public final Object[] newArray(int size) {
    return new Quiz[size];
  }
}
