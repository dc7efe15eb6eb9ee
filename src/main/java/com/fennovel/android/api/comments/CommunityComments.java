package com.fennovel.android.api.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of comments. count is the total number of comments of the post, not the size of this
 * page.
 */
public class CommunityComments {

    @Expose
    @SerializedName("comments")
    public ArrayList<PostComment> commentList;

    @Expose
    public int count;
}
