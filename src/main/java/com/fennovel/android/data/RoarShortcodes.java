/*
 * Shortcode lookup tables for a post: texts and ids map strings to strings, and params maps each
 * key to a string map of its own. In a Parcel they go as three Bundles in that order, and the
 * third holds one nested Bundle per key.
 */
package com.fennovel.android.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class RoarShortcodes implements Parcelable, Serializable{

	public static final Parcelable.Creator<RoarShortcodes> CREATOR = new RoarShortcodesCreator();


	@Expose
	public Hashtable<String, String> texts = new Hashtable<>();
	@Expose
	public Hashtable<String, String> ids;
	@Expose
	public Hashtable<String, Hashtable<String, String>> params  ;


	public RoarShortcodes(Parcel in) {
		// Relies on writeToParcel always writing a Bundle, even for a null map, so readBundle here
		// is expected to return one.
		fillFromBundle(in.readBundle(), texts);

		ids = new Hashtable<>();
		fillFromBundle(in.readBundle(), ids);

		params = new Hashtable<>();
		Bundle bundle = in.readBundle();
		// Each key holds a nested Bundle, which is unpacked into its own Hashtable.
		for (String k: bundle.keySet()) {
			Bundle values = bundle.getBundle(k);
			Hashtable<String, String> map = new Hashtable<>();
			fillFromBundle(values, map);
			params.put(k, map);
		}


	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	


	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeBundle(toBundle(texts));
		dest.writeBundle(toBundle(ids));
		Bundle bundle = new Bundle();
		if (params != null) {
			for (Enumeration<String> e = params.keys(); e.hasMoreElements();) {
				String k = e.nextElement();
				bundle.putParcelable(k, toBundle(params.get(k)));
			}
		}
		dest.writeBundle(bundle);

	}

	private static Bundle toBundle(Hashtable<String, String> map) {
		Bundle bundle = new Bundle();
		// A null map becomes an empty Bundle, so a null ids or params comes back as an empty table
		// after a round trip.
		if (map == null) return bundle;
		for (Enumeration<String> e = map.keys(); e.hasMoreElements();) {
			String k = e.nextElement();
			bundle.putString(k, map.get(k));
		}
		return bundle;
	}

    private static void fillFromBundle(Bundle bundle, Hashtable<String, String> map) {
        for (String k : bundle.keySet()) {
            map.put(k, bundle.getString(k));
        }
    }

}
