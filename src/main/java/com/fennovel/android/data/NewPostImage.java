package com.fennovel.android.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cover image picked for a new post: either a local content/file URI or a URL on the internet.
 * It is handed to the posting service inside an Intent, so it is a Parcelable.
 */
public class NewPostImage implements Parcelable {

    private Uri localUri;
    private String inetURL;

    public static final Parcelable.Creator<NewPostImage> CREATOR = new Parcelable.Creator<NewPostImage>() {
        @Override
        public NewPostImage createFromParcel(Parcel in) {
            return new NewPostImage(in);
        }

        @Override
        public NewPostImage[] newArray(int size) {
            return new NewPostImage[size];
        }
    };

    public NewPostImage() {
    }

    /**
     * Reads localUri then inetURL, the order writeToParcel writes them.
     */
    private NewPostImage(Parcel in) {
        localUri = in.readParcelable(Uri.class.getClassLoader());
        inetURL = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localUri, flags);
        dest.writeString(inetURL);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public String getInetURL() {
        return inetURL;
    }

    public void setInetURL(String inetURL) {
        this.inetURL = inetURL;
    }
}
