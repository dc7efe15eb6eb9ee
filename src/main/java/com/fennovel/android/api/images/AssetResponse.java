/*
 * Models a page of image-library assets returned by the server, with a total count and an error
 * text. Gson fills it from JSON, and Parcelable lets it travel through Intents and Bundles. The
 * outer response writes its items as a typed list whose elements parcel themselves through
 * Asset.writeToParcel and are rebuilt through Asset.CREATOR. Reads must follow the write order
 * exactly. Only some fields take part in parcelling: error, and each asset's crops and error, are
 * left out, so they come back null after a round trip. Asset also works out pixel width and height
 * from its "WxH" size string.
 */
package com.fennovel.android.api.images;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class AssetResponse implements Parcelable, Serializable {

	private static final long serialVersionUID = 1397886817416567254L;

	@SerializedName("items")
	@Expose
	public List<Asset> items;

	@SerializedName("total")
	@Expose
	public int total;

	@SerializedName("error")
	@Expose
	public String error;

	/**
	 * Reads items and then total, the order writeToParcel writes them; error is not parcelled and
	 * stays null.
	 */
	protected AssetResponse(Parcel in) {
		items = in.createTypedArrayList(Asset.CREATOR);
		total = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild a parcelled AssetResponse.
	 */
	public static final Creator<AssetResponse> CREATOR
			= new AssetResponseCreator();

	public static class Asset implements Parcelable {
		public static final Creator<Asset> CREATOR = new AssetCreator();

		@SerializedName("id")
		@Expose
		public int id;

		@SerializedName("type")
		@Expose
		public int type;

		@SerializedName("image_id")
		@Expose
		public int imageId;

		@SerializedName("image_title")
		@Expose
		public String imageTitle;

		@SerializedName("filename")
		@Expose
		public String filename;

		@SerializedName("alt_text")
		@Expose
		public String altText;

		@SerializedName("in_trash")
		@Expose
		public boolean inTrash;

		@SerializedName("source_info")
		@Expose
		public String sourceInfo;

		@SerializedName("image_size")
		@Expose
		public String imageSize;

		@SerializedName("tags")
		@Expose
		public String[] tags;

		@SerializedName("user_id")
		@Expose
		public int userId;

		@SerializedName("roar_id")
		@Expose
		public int roarId;

		@SerializedName("created_ts")
		@Expose
		public float createTs;

		@SerializedName("updated_ts")
		@Expose
		public float updateTS;

		@SerializedName("thumbnails")
		@Expose
		public UploadImageResponse.Thumbnails thumbnails;

		/**
		 * Not written to a parcel, so crops, like error below, are lost when an asset is
		 * parcelled.
		 */
		@SerializedName("crops")
		@Expose
		public LinkedHashMap<String, ImageCrop> crops;

		@SerializedName("error")
		@Expose
		public String error;

		public Asset() {
		}

		/**
		 * Each read mirrors writeToParcel one for one; adding or reordering a field in only one of
		 * the two shifts every later value.
		 */
		protected Asset(Parcel in) {
			id = in.readInt();
			type = in.readInt();
			imageId = in.readInt();
			imageTitle = in.readString();
			filename = in.readString();
			altText = in.readString();
			// A boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
			// back as true.
			inTrash = in.readByte() != 0;
			sourceInfo = in.readString();
			imageSize = in.readString();
			tags = in.createStringArray();
			userId = in.readInt();
			roarId = in.readInt();
			createTs = in.readFloat();
			updateTS = in.readFloat();
			// The Thumbnails class loader is needed so the parcel can find the Thumbnails CREATOR
			// when unparcelling.
			thumbnails = in.readParcelable(UploadImageResponse.Thumbnails.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeInt(type);
			dest.writeInt(imageId);
			dest.writeString(imageTitle);
			dest.writeString(filename);
			dest.writeString(altText);
			dest.writeByte((byte) (inTrash ? 1 : 0));
			dest.writeString(sourceInfo);
			dest.writeString(imageSize);
			dest.writeStringArray(tags);
			dest.writeInt(userId);
			dest.writeInt(roarId);
			dest.writeFloat(createTs);
			dest.writeFloat(updateTS);
			dest.writeParcelable(thumbnails, flags);
		}

		public int getWidth() {
			// For imageSize "800x600" this returns 800.
			return parseSize(0);
		}

		public int getHeight() {
			return parseSize(1);
		}

		// imageSize has the form "<width>x<height>"; index 0 is the width, 1 the height
		private int parseSize(int index) {
			int size = 0;

			if (imageSize != null && imageSize.contains("x")) {
				String[] sizes = imageSize.split("x");
				// Requires exactly two parts: "800x600x2" gives three and returns 0, and "800x"
				// gives one part because split drops trailing empty strings.
				if (sizes.length == 2) {
					try {
						// A part that is not a whole number, such as "" from "x600" or "8.5",
						// throws here and leaves size at 0.
						size = Integer.valueOf(sizes[index]);
					} catch (NumberFormatException ignored) {}
				}
			}
			return size;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes each asset through Asset.writeToParcel; the constructor reads them back with
		// createTypedArrayList and Asset.CREATOR.
		dest.writeTypedList(items);
		dest.writeInt(total);
	}
}
