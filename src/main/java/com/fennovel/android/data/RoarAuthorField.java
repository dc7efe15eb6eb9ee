/*
 * Author entry from the post JSON, exposed through the AuthorPost getters. photo serves as the
 * logo, bio as the about HTML, displayName as the title, and profileUrl answers both URL getters.
 * The fields are package-private so that RebelBlocObject can read them directly.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoarAuthorField extends RebelBlocParent.AuthorPost implements Parcelable, Serializable {

	public static final Parcelable.Creator<RoarAuthorField> CREATOR = new RoarAuthorFieldCreator();

	@Expose
	int id;

	@Expose
	String photo;

	@Expose
	String bio;

	@Expose @SerializedName("displayname")
	String displayName;

	@Expose @SerializedName("profile_url")
	String profileUrl;

	protected RoarAuthorField(Parcel in) {
		// Parent fields come first, matching writeToParcel, followed by the five own fields in the
		// same order.
		super(in);
		id = in.readInt();
		photo = in.readString();
		bio = in.readString();
		displayName = in.readString();
		profileUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(photo);
        dest.writeString(bio);
        dest.writeString(displayName);
		dest.writeString(profileUrl);
	}

	@Override
	public String getLogo() {
		return photo;
	}

	@Override
	public String getAboutHtml() {
		return bio;
	}

	@Override
	public String getUrlOrDomainUrl() {
		return profileUrl;
	}

    @Override
    public String getTitle() {
        return displayName;
    }

    @Override
    public String getSiteUrl() {
        return profileUrl;
    }


}
