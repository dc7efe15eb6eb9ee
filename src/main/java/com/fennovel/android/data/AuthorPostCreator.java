/*
 * Rebuilds RebelBlocParent.AuthorPost objects from a Parcel and allocates typed arrays of them for
 * Android's Parcelable machinery.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthorPostCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel in)
    {
        return new RebelBlocParent.AuthorPost(in);
    }
    
    public final Object[] newArray(int size)
    {
        return new RebelBlocParent.AuthorPost[size];
    }
}
