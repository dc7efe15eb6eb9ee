/*
 * Embed data for one shortcode: a unique id, its HTML and a string parameter map. It goes into a
 * Parcel as two strings followed by a Bundle holding the parameters.
 */
package com.fennovel.android.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ShortcodeEmbed implements Parcelable, Serializable{

	private static final long serialVersionUID = 6331504179310786448L;
	public static final Parcelable.Creator<ShortcodeEmbed> CREATOR = new ShortcodeEmbedCreator();

	@Expose
	@SerializedName("unique_id")
	public String uniqueId;

	@Expose
	public String html;

	@Expose
	public HashMap<String, String> params;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves every field null, for objects built outside the Parcel path.
	 */
	public ShortcodeEmbed() {}

	public ShortcodeEmbed(Parcel in) {
		uniqueId = in.readString();
		html = in.readString();

		// After reading, params is always a fresh HashMap, and it is empty when no parameters were
		// written.
		params = new HashMap<>();
		Bundle bundle = in.readBundle();
		fillFromBundle(bundle, params);

	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(uniqueId);
		dest.writeString(html);
		HashMap<String, String> params = this.params;

		Bundle bundle = new Bundle();
		// A null map is written as an empty Bundle, so it reads back as an empty map rather than
		// null.
		if (params != null)
			for (String k : params.keySet())
				bundle.putString(k, params.get(k));

		dest.writeBundle(bundle);
	}

	private static void fillFromBundle(Bundle bundle, HashMap<String, String> map) {
		for (String k : bundle.keySet()) {
			map.put(k, bundle.getString(k));
		}
	}

}
