/*
 * Holds the number as a single int that Gson fills from the reply.
 */
package com.fennovel.android.api.comments;

import com.google.gson.annotations.Expose;

/**
 * Reply of CommentsService.getCommentsCount.
 */
public class CommentsCount {

    @Expose
    public int count;
}
