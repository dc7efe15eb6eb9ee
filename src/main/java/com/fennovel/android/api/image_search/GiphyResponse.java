package com.fennovel.android.api.image_search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of a Giphy search: the matching GIFs, best match first, each in several renditions.
 */
public class GiphyResponse {

    @Expose
    public List<ImageData> data;

    public static class ImageData {

        @Expose
        public Images images;
    }

    public static class Images {

        @Expose
        public GiphyImage original;

        @Expose
        @SerializedName("fixed_height_downsampled")
        public GiphyImage fixedHeightDownsampled;
    }

    /**
     * One rendition. webp is absent for some renditions.
     */
    public static class GiphyImage {

        @Expose
        public String url;

        @Expose
        public String webp;
    }
}
