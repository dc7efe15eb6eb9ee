/*
 * Body text in a mobile and a desktop variant, written to a Parcel as two strings in that order.
 * The fixed serialVersionUID means the Java serialization id does not depend on the class's
 * computed shape.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RoarBodyField  implements Parcelable, Serializable{

	private static final long serialVersionUID = -8348650029804754426L;
	public static final Parcelable.Creator<RoarBodyField> CREATOR = new RoarBodyFieldCreator();

	@Expose
	public String mobile;
	
	@Expose
	public String desktop;


	
	@Override
	public int describeContents() {
		return 0;
	}
	


	public RoarBodyField(Parcel in) {
		mobile   = in.readString();
		desktop  = in.readString();
	}



	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(mobile);
		dest.writeString(desktop);
	}


}
