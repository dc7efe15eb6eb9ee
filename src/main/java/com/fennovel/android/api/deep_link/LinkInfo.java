/*
 * Holds the target that the server resolves from a universal link: section, engine and entity ids
 * plus a type string, filled by Gson and read through plain getters and setters.
 */
package com.fennovel.android.api.deep_link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkInfo implements Serializable {

	@Expose
	@SerializedName("section_id")
	private int mSectionId;

	/**
	 * The JSON key "engine_id" fills this field, so getSiteId and setSiteId read and write that
	 * server value; an absent key leaves 0.
	 */
	@Expose
	@SerializedName("engine_id")
	private int mSiteId;

	@Expose
	@SerializedName("entity_id")
	private int mEntityId;

	@Expose
	@SerializedName("type")
	private String mType;

	public int getSectionId() {
		return mSectionId;
	}

	public void setSectionId(int mSectionId) {
		this.mSectionId = mSectionId;
	}

	public int getSiteId() {
		return mSiteId;
	}

	public void setSiteId(int mSiteId) {
		this.mSiteId = mSiteId;
	}

	public int getEntityId() {
		return mEntityId;
	}

	public void setEntityId(int mEntityId) {
		this.mEntityId = mEntityId;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
}
