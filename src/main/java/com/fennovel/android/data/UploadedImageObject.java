/*
 * Holds the metadata of an uploaded image: size, id, name, several thumbnail addresses, the local
 * original URI, and an upload error flag with its message. It can be passed between Android
 * components as a Parcelable, rebuilt through UploadedImageObjectCreator, and stored with Java
 * serialization. Only the ten size, id, name, address and size-string fields go into the parcel.
 * error_uploading and error_msg are not written, so a copy rebuilt from a parcel has false and
 * null there.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UploadedImageObject implements Parcelable, Serializable {
	/**
	 * Fixes the serialization version, so stored copies stay readable as long as the serialized
	 * form of the class is unchanged.
	 */
	private static final long serialVersionUID = 5349877378889239116L;

	private int width;
    private int height;
    private int id;
    private String name;
    private String thumb_origin;
    private String thumb_210x;
    private String thumb_300x;
    private String thumb_35x35;
    private String originalUri;
    private String orig_size;

    private boolean error_uploading;
    private String error_msg;

    // Used by the package's Parcelable creator
    UploadedImageObject(Parcel in, byte unused) {
        this(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, three ints and then seven
     * strings, so a change to one side must be matched on the other.
     */
    private UploadedImageObject(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        id = in.readInt();
        name = in.readString();
        thumb_origin = in.readString();
        thumb_210x = in.readString();
        thumb_300x = in.readString();
        thumb_35x35 = in.readString();
        originalUri = in.readString();
        orig_size = in.readString();
    }

    public static final Creator<UploadedImageObject> CREATOR = new UploadedImageObjectCreator();

    public UploadedImageObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumb_origin);
        dest.writeString(thumb_210x);
        dest.writeString(thumb_300x);
        dest.writeString(thumb_35x35);
        dest.writeString(originalUri);
        dest.writeString(orig_size);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_origin() {
        return thumb_origin;
    }

    public void setThumb_origin(String thumb_origin) {
        this.thumb_origin = thumb_origin;
    }

    public String getThumb_210x() {
        return thumb_210x;
    }

    public String getThumb_300x() {
        return thumb_300x;
    }

    public void setThumb_210x(String thumb_210x) {
        this.thumb_210x = thumb_210x;
    }

    public void setThumb_300x(String thumb_300x) {
        this.thumb_300x = thumb_300x;
    }

    public String getThumb_35x35() {
        return thumb_35x35;
    }

    public void setThumb_35x35(String thumb_35x35) {
        this.thumb_35x35 = thumb_35x35;
    }

    public boolean isError_uploading() {
        return error_uploading;
    }

    /**
     * Sets the flag and the message together, so setting the flag also replaces any earlier
     * message, even with null.
     */
    public void setError_uploading(boolean error_uploading, String errMsg) {
        this.error_uploading = error_uploading;
        this.error_msg = errMsg;
    }

    public void setOriginalUri(String uri) {
        this.originalUri = uri;
    }

    public String getOriginalUri(){
        return this.originalUri;
    }

    /**
     * Derives and stores a size string when none is set: width 640 and height 480 give "640x480",
     * and if either is 0 or less, "300x300" is used. Because the result is kept, later width or
     * height changes do not update it.
     */
    public String getOrig_size() {
        if (orig_size == null && width > 0 && height > 0)
            orig_size = Integer.toString(width) + "x" + Integer.toString(height);

        if (orig_size == null)
            orig_size = "300x300";

        return orig_size;
    }

    public void setOrig_size(String orig_size) {
        this.orig_size = orig_size;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
