/*
 * Holds a provider's profile as read from JSON: title, about HTML, logo, social feed addresses and
 * id. Getters return the raw strings, and the has* checks treat null and an empty string alike as
 * no feed. The class implements Serializable so that instances can go through Java serialization.
 */
package com.fennovel.android.api.provider_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetProviderInfoResponse implements Serializable{

    /**
     * Changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3472234322955122L;

    @Expose
    private String title;
    @Expose
    private String about_html;
    @Expose
    private String logo;
    @Expose
    private String googleplus_feed;
    @Expose
    private String googleplus_feed_id;
    @Expose
    private String tw_feed;
    @Expose
    private String fb_feed;
    @Expose
    public int id;
    @Expose
    @SerializedName("insta_feed")
    private String instagramFeed;
    @Expose
    @SerializedName("stocktwits_feed")
    private String stocktwitsFeed;

	/**
	 * Copies every string field from another instance. id is not copied and stays 0, and a null
	 * argument throws NullPointerException.
	 */
	public GetProviderInfoResponse(GetProviderInfoResponse response) {
		title = response.getTitle();
		about_html = response.getAbout_html();
		logo = response.getLogo();
		googleplus_feed = response.getGoogleplus_feed();
		googleplus_feed_id = response.getGoogleplus_feed_id();
		tw_feed = response.getTw_feed();
		fb_feed = response.getFb_feed();
        instagramFeed = response.getInstagramFeed();
        stocktwitsFeed = response.getStocktwitsFeed();
	}

	public String getTitle() {
		return title;
	}

	public String getAbout_html() {
		return about_html;
	}

	public String getLogo() {
		return logo;
	}

	public String getTw_feed() {
		return tw_feed;
	}
	public String getFb_feed() {
		return fb_feed;
	}
	public String getGoogleplus_feed() {
		return googleplus_feed;
	}
	public String getGoogleplus_feed_id() {
		return googleplus_feed_id;
	}

    public String getInstagramFeed() {
        return instagramFeed;
    }

    public String getStocktwitsFeed() {
        return stocktwitsFeed;
    }

    /**
     * Only null and "" count as absent, so " " returns true. googleplus_feed_id has no such check.
     */
    public boolean hasGoogleplus_feed() {
		return googleplus_feed != null && !googleplus_feed.equals("");
	}

	public boolean hasTw_feed(){
		return tw_feed != null && !tw_feed.equals("");
	}
	public boolean hasFb_feed(){
		return fb_feed != null && !fb_feed.equals("");
	}

    public boolean hasInstagramFeed() {
        return instagramFeed != null && !instagramFeed.equals("");
    }

    public boolean hasStocktwitsFeed() {
        return stocktwitsFeed != null && !stocktwitsFeed.equals("");
    }
}
