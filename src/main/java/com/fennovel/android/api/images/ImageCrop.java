/*
 * Describes one manual crop of an image: the crop box as width, height, top and left, the source
 * image dimensions, and a list of size strings. Gson fills it from JSON. It also parcels itself so
 * it can travel inside a Bundle or a map of crops, and reads back the six ints and the string list
 * in the order it writes them.
 */
package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageCrop implements Parcelable, Serializable {

	private static final long serialVersionUID = 7736500060912070511L;

	/**
	 * Android looks up this static CREATOR to rebuild parcelled crops, for example from the Bundle
	 * that UploadImageResponse writes.
	 */
	public static final Creator<ImageCrop> CREATOR = new ImageCropCreator();

	@Expose public int width;
	@Expose public int height;
	@Expose public int top;
	@Expose public int left;
	@Expose public int imgWidth;
	@Expose public int imgHeight;
	@Expose public String[] sizes;

	public ImageCrop() {}

	/**
	 * Reads in the same order writeToParcel writes: six ints, then the string list.
	 */
	public ImageCrop(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		top = in.readInt();
		left = in.readInt();
		imgWidth = in.readInt();
		imgHeight = in.readInt();
		List<String> l = new ArrayList<>();
		// When sizes was null on writing, the parcel holds a length of -1 and this leaves the list
		// empty, so sizes comes back as an empty array rather than null.
		in.readStringList(l);
		sizes = new String[l.size()];
		l.toArray(sizes);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeInt(width);
		out.writeInt(height);
		out.writeInt(top);
		out.writeInt(left);
		out.writeInt(imgWidth);
		out.writeInt(imgHeight);
		// sizes is converted to a list because Parcel writes a List<String> here; a null array is
		// written as a null list.
		out.writeStringList(sizes == null ? null : Arrays.asList(sizes));
	}

	@Override
	public String toString() {
		return "ImageCrop{" +
				"width=" + width +
				", height=" + height +
				", top=" + top +
				", left=" + left +
				", imgWidth=" + imgWidth +
				", imgHeight=" + imgHeight +
				", sizes=" + Arrays.toString(sizes) +
				'}';
	}
}
