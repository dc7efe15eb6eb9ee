/*
 * Gson-bound contributor record with private fields and a plain getter and setter for each one.
 * The JSON keys posts_count and user_id map to camelCase fields, while logo, name and rating use
 * their own names as keys. The setters do no checks.
 */
package com.fennovel.android.api.submissions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contributor {

    @Expose
    private String logo;

    @Expose
    private String name;

    @Expose
    @SerializedName("posts_count")
    private int postsCount;

    @Expose
    private int rating;

    /**
     * Held as a long so that user ids beyond the int range still parse.
     */
    @Expose
    @SerializedName("user_id")
    private long userId;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
