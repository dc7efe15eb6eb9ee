package com.fennovel.android.api.image_search;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of a Google image search; items is absent when nothing matched.
 */
public class GetGoogleImageSearchResponse {

    @Expose
    private List<Item> items;

    /**
     * The link of the first result, or null when there is none.
     */
    public String getImageUrl() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(0).link;
    }

    static class Item {

        @Expose
        String link;
    }
}
