/*
 * Models the server's reply to an image upload or update: dimensions, id, shortcode values, HTML,
 * the original URL, thumbnail URLs and named manual crops. Gson fills it from JSON, and Parcelable
 * carries it between Android components. The nested Thumbnails parcels its eleven URLs in one
 * fixed order. The crop map is parcelled as a Bundle of ImageCrop values keyed by crop name and
 * rebuilt into a LinkedHashMap on reading. Reads must mirror writes field for field.
 */
package com.fennovel.android.api.images;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Set;

public class UploadImageResponse implements Parcelable {

	@Expose public int width;
	@Expose public int height;
	@Expose public long id;
	@Expose public String shortcode_id;
	@Expose public String shortcode;
	@Expose public String media_html;
	@Expose public String image_original_url;
	@Expose public Thumbnails thumbnails;
	/**
	 * Crop name to crop; after unparcelling, its order follows the Bundle's key set, which need
	 * not match the order written.
	 */
	@Expose public LinkedHashMap<String, ImageCrop> manual_image_crops;

	public UploadImageResponse() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, ending with the Bundle of
	 * crops.
	 */
	public UploadImageResponse(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		id = in.readLong();
		shortcode_id = in.readString();
		shortcode = in.readString();
		media_html = in.readString();
		image_original_url = in.readString();
		thumbnails = in.readParcelable(Thumbnails.class.getClassLoader());
		manual_image_crops = new LinkedHashMap<>();
		// ImageCrop's class loader lets the Bundle find ImageCrop.CREATOR when it unpacks the crop
		// values.
		Bundle crops = in.readBundle(ImageCrop.class.getClassLoader());
		// writeToParcel always writes a Bundle, so a parcel made by this class yields a non-null
		// Bundle here.
		Set<String> keys = crops.keySet();
		for (String key : keys) {
			ImageCrop imageCrop = crops.getParcelable(key);
			manual_image_crops.put(key, imageCrop);
		}
	}

	public static final Creator<UploadImageResponse> CREATOR
			= new UploadImageResponseCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeLong(id);
		dest.writeString(shortcode_id);
		dest.writeString(shortcode);
		dest.writeString(media_html);
		dest.writeString(image_original_url);
		dest.writeParcelable(thumbnails, flags);
		Bundle crops = new Bundle();
		// Replaces a null map with an empty one, so parcelling changes the object itself and the
		// reader always gets a map, possibly empty.
		if (manual_image_crops == null) {
			manual_image_crops = new LinkedHashMap<>();
		}
		Set<String> keys = manual_image_crops.keySet();
		for (String key : keys) {
			ImageCrop crop = manual_image_crops.get(key);
			// Each crop goes in under its own name, using ImageCrop's Parcelable form.
			crops.putParcelable(key, crop);
		}
		dest.writeBundle(crops);
	}

	@Override
	public String toString() {
		return "UploadImageResponse{" +
				"width=" + width +
				", height=" + height +
				", id=" + id +
				", shortcode_id='" + shortcode_id + '\'' +
				", shortcode='" + shortcode + '\'' +
				", media_html='" + media_html + '\'' +
				", image_original_url='" + image_original_url + '\'' +
				", thumbnails=" + thumbnails +
				", manual_image_crops=" + manual_image_crops +
				'}';
	}

	/**
	 * Thumbnail URLs keyed by size label; the JSON keys start with digits, which are not valid
	 * Java identifiers, so the fields carry a "t" prefix and SerializedName maps them back.
	 */
	public static class Thumbnails implements Parcelable {

		@Expose public String origin;

		@SerializedName("35x35")
		@Expose public String t35x35;

		@SerializedName("1200x400")
		@Expose public String t1200x400;

		@SerializedName("1200x600")
		@Expose public String t1200x600;

		@SerializedName("300x300")
		@Expose public String t300x300;

		@SerializedName("300x")
		@Expose public String t300x;

		@SerializedName("600x")
		@Expose public String t600x;

		@SerializedName("600x200")
		@Expose public String t600x200;

		@SerializedName("600x300")
		@Expose public String t600x300;

		@SerializedName("210x")
		@Expose public String t210x;

		@SerializedName("980x")
		@Expose public String t980x;

		/**
		 * The read order here is not the declaration order but matches writeToParcel exactly; both
		 * must change together.
		 */
		public Thumbnails(Parcel in) {
			origin = in.readString();
			t35x35 = in.readString();
			t980x = in.readString();
			t600x200 = in.readString();
			t1200x400 = in.readString();
			t600x = in.readString();
			t600x300 = in.readString();
			t210x = in.readString();
			t1200x600 = in.readString();
			t300x = in.readString();
			t300x300 = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(origin);
			dest.writeString(t35x35);
			dest.writeString(t980x);
			dest.writeString(t600x200);
			dest.writeString(t1200x400);
			dest.writeString(t600x);
			dest.writeString(t600x300);
			dest.writeString(t210x);
			dest.writeString(t1200x600);
			dest.writeString(t300x);
			dest.writeString(t300x300);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Thumbnails> CREATOR
				= new ThumbnailsCreator();
	}
}
