/*
 * Gson model for the version 1.1 post lists: a status with a code and a message, plus the posts.
 * getData replaces a missing list with an empty one and stores it, so later calls return that same
 * list. getStatus can return null.
 */
package com.fennovel.android.api.bootstrap_whitelabel.api_1_1;

import com.google.gson.annotations.Expose;
import com.fennovel.android.data.RebelBlocObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostsResponse implements Serializable {

    private static final long serialVersionUID = -6126225899312088961L;
    @Expose private Status status;
    @Expose private List<RebelBlocObject> data;

    public List<RebelBlocObject> getData() {
        if (data == null)
            data = new ArrayList<>();
        return data;
    }

    public Status getStatus() {
        return status;
    }

    public static class Status implements Serializable {
        private static final long serialVersionUID = -5856529303854648171L;
        @Expose public int code;
        @Expose public String message;
    }
}
