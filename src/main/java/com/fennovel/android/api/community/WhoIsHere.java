/*
 * Holds one community entry as read from JSON by Gson, with an id, an HTML about text, a name, a
 * logo and a following status; it implements Serializable so an instance can be passed whole, for
 * example between Android components.
 */
package com.fennovel.android.api.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhoIsHere implements Serializable {

    public static final int NEW = 0;
    public static final int ACTIVE = 1;
    public static final int POPULAR = 2;

    private static final long serialVersionUID = 1172895487955122L;

    @SerializedName("id")
    @Expose
    public long id;
    @SerializedName("about_html")
    @Expose
    public String about_html;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("logo")
    @Expose
    public String logo;
    /**
     * Boxed rather than primitive, so a response that leaves out "following_status" leaves this
     * null instead of false.
     */
    @SerializedName("following_status")
    @Expose
    public Boolean following_status;
}
