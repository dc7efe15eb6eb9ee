/*
 * Post model whose content arrives as nested body, splash, author and shortcode objects, adapted
 * to the getters that RebelBlocParent defines. Most getters prefer the first author or a
 * particular splash size, and fall back to the parent's value when that is missing or empty. The
 * Parcel constructor and writeToParcel both handle the parent's state first, then this class's
 * seven fields in matching order.
 */
package com.fennovel.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennovel.android.MyApp;
import com.fennovel.android.R;
import com.fennovel.android.util.Utils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class RebelBlocObject extends RebelBlocParent implements Parcelable, RebelBlocParent.NeedOverrideBodyFieldInterface, Serializable {

	public static final Parcelable.Creator<RebelBlocObject> CREATOR = new RebelBlocObjectCreator();

	@Expose
	public RoarBodyField body;
	
	@Expose
	public RoarSplashField splash;
	
	@Expose
	public String url;

	@Expose @SerializedName("direct_links_out")
	public boolean directLinksOut;

	@Expose @SerializedName("published_ts")
	public int publishedTs;

	@Expose
	public List<RoarAuthorField> authors;

	@Expose
	public RoarShortcodes shortcodes;

	/**
	 * Reads body, splash, url, directLinksOut, publishedTs, authors, shortcodes in writeToParcel order.
	 */
	protected RebelBlocObject(Parcel in) {
		// Parent state must be read first, because writeToParcel writes it first.
		super(in);
		body = in.readParcelable(RoarBodyField.class.getClassLoader());
		splash = in.readParcelable(RoarSplashField.class.getClassLoader());
		url = in.readString();
		// Booleans travel as a byte: 1 for true, 0 for false.
		directLinksOut = in.readByte() != 0;
		publishedTs = in.readInt();
		// Pairs with writeTypedList and uses RoarAuthorField.CREATOR; a null list written there
		// reads back as null.
		authors = in.createTypedArrayList(RoarAuthorField.CREATOR);
		shortcodes = in.readParcelable(RoarShortcodes.class.getClassLoader());
	}

	public RebelBlocObject() {
		super();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(body, flags);
		dest.writeParcelable(splash, flags);
		dest.writeString(url);
		dest.writeByte((byte) (directLinksOut ? 1 : 0));
		dest.writeInt(publishedTs);
		dest.writeTypedList(authors);
		dest.writeParcelable(shortcodes, flags);
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public String getBody() {
		// Returns the desktop variant and expects body to be set.
		return body.desktop;
	}

	@Override
	public void setShortcodes(Hashtable<String, String> shortcodes) {
		// Replaces the texts map inside the existing shortcodes object, so shortcodes must already
		// be set.
		this.shortcodes.texts = shortcodes;
	}

	@Override
	public Hashtable<String, String> getShortcodes() {
		return shortcodes.texts;
	}




	@Override
	public void setBody(String body) {
		// Strips every carriage return and line feed, so "a\r\nb" becomes "ab"; null is stored as
		// an empty string.
		if (body != null)
			body = body.replaceAll("(\\r|\\n)", "");
		else
			body = "";
		this.body.desktop = body;
	}

	@Override
	public String getFrontpageImage(Boolean useLargeImage) {
		// Starts from the small splash URL. getSmall returns an empty string rather than null when
		// no URL is present, which the isEmpty checks catch.
		String image = splash.getSmall();

		if (useLargeImage && !Utils.isEmpty(splash.getMedium()))
			image = splash.getMedium();

		// Example: with no small image and useLargeImage false, image stays empty, so the parent's
		// frontpage image is used.
		if (Utils.isEmpty(image)) {
			image = super.getFrontpageImage(useLargeImage);
		}

		return image;
	}

	@Override
	public String getBigImage(Boolean useLargeImage) {
		// Unlike getFrontpageImage, there is no medium step and no parent fallback, so this can
		// return an empty string.
		if (useLargeImage && !Utils.isEmpty(splash.getLarge()))
			return splash.getLarge();
		else {
			return splash.getSmall();
		}
	}

	@Override
	public String getImage300x() {
		return splash.getSmall();
	}

	@Override
	public String getPost_url() {
		return url;
	}

	@Override
	public String getDescription() {
		// The tablet flag is a boolean resource, so tablet configurations get the desktop body and
		// all others get the mobile body.
		return MyApp.getApp().getResources().getBoolean(R.bool.tablet) ? body.desktop : body.mobile;
	}

	@Override
	public int getSite_id() {
		// When the author list is non-empty, the first author's id takes the place of the parent's
		// site id.
		if (!Utils.isEmpty(authors)) {
			return authors.get(0).id;
		} else
			return super.getSite_id();
	}

	@Override
	public String getVisibleAvatar() {
		if (!Utils.isEmpty(authors))
			return authors.get(0).photo;
		else
			return super.getVisibleAvatar();
	}

	@Override
	public String getVisibleAuthor() {
		if (!Utils.isEmpty(authors))
			return authors.get(0).displayName;
		else
			return super.getVisibleAuthor();
	}

	@Override
	public int getCreated_ts() {
		// A zero or negative publishedTs counts as missing; JSON without published_ts leaves it at
		// 0.
		if (publishedTs > 0)
			return publishedTs;
		else return super.getCreated_ts();
	}

	@Override
	public AuthorPost getOriginalUserSubsite() {
		// The first author also serves as the user subsite, since RoarAuthorField extends
		// AuthorPost.
		if (!Utils.isEmpty(authors) && authors.get(0) != null)
			return authors.get(0);
		return super.getOriginalUserSubsite();
	}

	@Override
	public int getAuthorSiteId() {
		if (!Utils.isEmpty(authors) && authors.get(0) != null)
			return authors.get(0).id;
		return super.getAuthorSiteId();
	}

	@Override
	public boolean getDirectLinksOut() {
		return directLinksOut;
	}
}
