/*
 * Declares one Retrofit call that searches Giphy GIFs by text and passes the parsed reply to the
 * callback asynchronously.
 */
package com.fennovel.android.api.image_search;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Giphy search API; create it through GiphyImageSearchAdapter.getRestAdapter().
 */
public interface GiphyImageServices {

    @GET("/v1/gifs/search")
    void getImage(@Query("api_key") String apiKey, @Query("q") String query, Callback<GiphyResponse> callback);
}
