/*
 * Body returned by the section follow and unfollow calls that ask for a response: the section id
 * and a status flag.
 */
package com.fennovel.android.api.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowResponse {

    @Expose
    @SerializedName("section_id")
    public long section_id;

    @Expose
    @SerializedName("status")
    public boolean status;

}
