package com.fennovel.android.api.image_search;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Google Custom Search API; create it through GoogleImageSearchAdapter.getRestAdapter().
 */
public interface GoogleImageServices {

    /**
     * key and cx identify the API key and the search engine; searchType "image" returns images.
     * rights is a comma separated list of licences.
     */
    @GET("/customsearch/v1")
    void getImage(@Query("key") String key, @Query("cx") String cx, @Query("searchType") String searchType,
                  @Query("safe") String safe, @Query("rights") String rights, @Query("imgSize") String imgSize,
                  @Query("q") String query, Callback<GetGoogleImageSearchResponse> callback);
}
