package com.fennovel.android.api.scraper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Holds the Retrofit interface of the page scraper, which reads a web page's title, text, images
 * and videos so they can be embedded in a post.
 */
public class RMScraperServices {

    public interface RMScraperService {

        @GET("/core/mobile/1.0/core/scraper/")
        void scrap(@Query("url") String url, Callback<ScraperResult> callback);
    }
}
