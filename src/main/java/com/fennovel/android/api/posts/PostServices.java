/*
 * Declares the Retrofit endpoints for a site's posts: listing scheduled posts, liking and
 * unliking, reordering, reposting, and creating or updating posts and drafts. Methods that take a
 * Callback return at once and deliver the result later. Methods that return a value block the
 * calling thread until the response is parsed, so on Android they must run off the main thread.
 * Several endpoints are overloaded, with the same path taking a TypedJsonString, a RebelBlocObject
 * or a Map body.
 */
package com.fennovel.android.api.posts;

import com.fennovel.android.api.DELETE_BODY_SUPPORTED;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.TypedJsonString;

import java.util.ArrayList;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PostServices {

    /**
     * limit and sinceId are boxed so that null can be passed, and Retrofit leaves a null query
     * parameter out of the URL. siteId and offset are always sent.
     */
    @GET("/core/feeds/site/post_schedule/")
    void getScheduledPosts(@Query("site_id") int siteId,
                           @Query("offset") int offset,
                           @Query("limit") Integer limit,
                           @Query("since_id") Long sinceId,
                           retrofit.Callback<ArrayList<RebelBlocObject>> callback);

    /**
     * Like and unlike share one path and request body and differ only in the HTTP method.
     */
    @POST("/core/feeds/post/likes/")
    void like(@Body LikeRequest likeRequest, retrofit.Callback<retrofit.client.Response> response);

    @DELETE_BODY_SUPPORTED("/core/feeds/post/likes/")
    void unlike(@Body LikeRequest likeRequest, retrofit.Callback<retrofit.client.Response> response);

    /**
     * This call is synchronous and returns the server's reply parsed as a ReorderRequest. The
     * header marks the call as an XMLHttpRequest-style request.
     */
    @Headers ("X-Requested-With: XMLHttpRequest")
    @POST("/core/mobile/1.0/core/feeds/site/reorder/")
    ReorderRequest freezePost(@Body ReorderRequest request);

    @PUT("/core/mobile/1.0/core/feeds/post/reposts/{siteId}/{postId}")
    RebelBlocObject repost(@Path("siteId") int siteId, @Path("postId") long postId, @Body TypedJsonString requestData);

    @POST("/core/mobile/1.0/core/feeds/site/posts/{siteId}")
    RebelBlocObject createPost(@Path("siteId") int siteId, @Body TypedJsonString requestData);

    @POST("/core/mobile/1.0/core/feeds/site/posts/{siteId}")
    void createPost(@Path("siteId") int siteId, @Body RebelBlocObject requestData, Callback<RebelBlocObject> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/posts/{siteId}/{postId}")
    RebelBlocObject updatePost(@Path("siteId") int siteId, @Path("postId") long postId, @Body TypedJsonString requestData);

    @POST("/core/mobile/1.0/core/feeds/site/real_drafts/{siteId}")
    void createDraft(@Path("siteId") int siteId, @Body RebelBlocObject requestData, Callback<RebelBlocObject> callback);

    @POST("/core/mobile/1.0/core/feeds/site/real_drafts/{siteId}")
    void createDraft(@Path("siteId") int siteId, @Body Map<String, Object> requestData, Callback<RebelBlocObject> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/real_drafts/{siteId}/{postId}")
    RebelBlocObject updateDraft(@Path("siteId") int siteId, @Path("postId") long postId, @Body TypedJsonString requestData);

    @PUT("/core/mobile/1.0/core/feeds/site/real_drafts/{siteId}/{postId}")
    void updateDraft(@Path("siteId") int siteId, @Path("postId") long postId, @Body RebelBlocObject requestData, Callback<RebelBlocObject> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/real_drafts/{siteId}/{postId}")
    void updateDraft(@Path("siteId") int siteId, @Path("postId") long postId, @Body Map<String, Object> requestData, Callback<RebelBlocObject> callback);

    /**
     * Writes to the drafts path, unlike updateDraft, which targets real_drafts.
     */
    @PUT("/core/mobile/1.0/core/feeds/site/drafts/{siteId}/{postId}")
    RebelBlocObject updateDefaultDraft(@Path("siteId") int siteId, @Path("postId") long postId, @Body TypedJsonString requestData);

}
