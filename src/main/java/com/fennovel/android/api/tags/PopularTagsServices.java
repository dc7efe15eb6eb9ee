package com.fennovel.android.api.tags;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Holds the Retrofit interface for a site's most used tags.
 */
public class PopularTagsServices {

    public interface PopularTagsService {

        /**
         * At most limit tags, most used first.
         */
        @GET("/core/mobile/1.0/core/feeds/site/tags/popular/")
        void listTags(@Query("site_id") int siteId, @Query("limit") int limit, Callback<List<PageTag>> callback);
    }
}
