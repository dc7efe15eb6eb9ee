package com.fennovel.android.api.submissions;

import com.fennovel.android.data.RebelBlocObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A post a contributor submitted to a site, with the rating it was given. Lists of these are
 * cached on disk, so it is Serializable.
 */
public class Submission implements Serializable {

    private static final long serialVersionUID = 5530986215430721841L;

    @Expose
    private long id;

    @Expose
    private int rating;

    @Expose
    private RebelBlocObject post;

    public long getId() {
        return id;
    }

    public int getRating() {
        return rating;
    }

    public RebelBlocObject getPost() {
        return post;
    }
}
