package com.fennovel.android.api.tags;

import com.google.gson.annotations.Expose;

/**
 * A tag used on a site's posts.
 */
public class PageTag {

    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
