/*
 * Declares the Retrofit 1 endpoints for site lookup and following; the REST adapter turns each
 * method into an HTTP request, filling path segments, query strings and JSON bodies from the
 * arguments. Methods that take a Callback run asynchronously and hand the parsed body to it, while
 * the one that returns a list blocks the calling thread. Follow state is read with GET and changed
 * with PUT on paired follow and unfollow paths, and sections use the same paths as sites, told
 * apart only by the body or query they send.
 */
package com.fennovel.android.api.site;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SiteServices {

    /**
     * Blocking form: returns the parsed list directly, so it must not be called on the Android
     * main thread.
     */
    @GET("/core/feeds/autocomplete/{road_site_id}/")
    ArrayList<SiteResponse> autocomplete(@Path("road_site_id") int road_site_id, @Query("prefix") String prefix);

    @GET("/core/feeds/autocomplete/{road_site_id}/")
    void autocomplete(@Path("road_site_id") int road_site_id, @Query("prefix") String prefix, Callback<ArrayList<SiteResponse>> callback);

    /**
     * The site id goes both into the path and, as a long, into the site_id query parameter.
     */
    @GET("/core/mobile/1.0/core/feeds/site/follow/{site_id}")
    void isSiteFollowed(@Path("site_id") int site_id, @Query("site_id") long site_id2, Callback<FollowSiteResponse> callback);

    @GET("/core/mobile/1.0/core/feeds/site/follow/{site_id}")
    void isSectionFollowed(@Path("site_id") int site_id, @Query("section_id") long section_id, Callback<FollowSiteResponse> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/follow/{site_id}")
    void followSite(@Path("site_id") int site_id, @Body FollowSiteBody body, Callback<Response> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/unfollow/{site_id}")
    void unfollowSite(@Path("site_id") int site_id, @Body FollowSiteBody body, Callback<Response> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/follow/{site_id}")
    void followSection(@Path("site_id") int site_id, @Body FollowSectionBody body, Callback<Response> callback);

    /**
     * Same request as followSection, but parses the reply into FollowResponse instead of handing
     * back the raw Response.
     */
    @PUT("/core/mobile/1.0/core/feeds/site/follow/{site_id}")
    void followSectionWithResponse(@Path("site_id") int site_id, @Body FollowSectionBody body, Callback<FollowResponse> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/unfollow/{site_id}")
    void unfollowSection(@Path("site_id") int site_id, @Body FollowSectionBody body, Callback<Response> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/unfollow/{site_id}")
    void unfollowSectionWithResponse(@Path("site_id") int site_id, @Body FollowSectionBody body, Callback<FollowResponse> callback);

    @GET("/core/mobile/1.0/core/community/site/checkname/")
    @Headers("X-Requested-With: XMLHttpRequest")
    void checkSiteName(@Query("sitename") String siteName, Callback<ResponseCheckName> callback);

    @GET("/api/1.1/site/details")
    void details(@Query("site_id") int site_id, Callback<SiteDetailsResponse> callback);


    /** Call to get follow counts for a single site. */
    @GET("/res/community/sitefollow/{site_id}/")
    void getSiteFollows(@Path("site_id") int site_id, Callback<FollowsResponse> callback);

}
