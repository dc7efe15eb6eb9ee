/*
 * Declares the Retrofit HTTP calls for site posts, drafts, submissions and contributors. Most
 * methods return void and hand the parsed body to a Callback; one getPost overload returns the
 * post directly instead. Paths are relative to the shared endpoint URL. @Path values fill the
 * braces and @Query values become query parameters. Several overloads share a path and differ only
 * in which parameters they send.
 */
package com.fennovel.android.api.bootstrap_whitelabel;

import com.fennovel.android.api.bootstrap_whitelabel.api_1_1.PostsResponse;
import com.fennovel.android.api.submissions.Contributor;
import com.fennovel.android.api.submissions.SubmissionsResponse;
import com.fennovel.android.data.CallToActionBlock;
import com.fennovel.android.data.RebelBlocObject;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public class BootstrapWhitelabelServices {

    /**
     * Retrofit implements this interface at runtime from a RestAdapter, such as the cached one,
     * and turns each annotated method into one HTTP request.
     */
    public interface BootstrapWhitelabelService {

        // get posts list from real draft list
        @GET("/core/mobile/1.0/core/feeds/site/real_drafts/")
        void getRealDrafts(@Query("site_id") int siteId, @Query("offset") int offset, @Query("limit") int limit,
                           @Query("since_id") Long lastId, @Query("tag") String tag, Callback<List<RebelBlocObject>> response);

        /**
         * Returns the PostsResponse wrapper, which has a status and a data list, rather than a
         * bare list of posts.
         */
        @GET("/core/mobile/1.0/api/1.1/posts/frontpage")
        void getFrontpage(@Query("offset") int offset, @Query("limit") int limit,
                          @Query("section") String section,
                          Callback<PostsResponse> callback);

        // get posts list with included tag string
        @GET("/core/mobile/1.0/api/1.1/tag")
        void getTagPosts(@Query("site_name") String siteName, @Query("offset") int offset, @Query("limit") int limit, @Query("tag") String tag,
                         Callback<PostsResponse> callback);

        // get posts list with included tag string, with required site id param
        @GET("/core/mobile/1.0/api/1.1/tag")
        void getTagPosts(@Query("site_id") int siteId, @Query("offset") int offset, @Query("limit") int limit, @Query("tag") String tag,
                         Callback<PostsResponse> callback);

        // get posts list by section name
        @GET("/core/mobile/1.0/api/1.1/posts/section")
        void getSection(@Query("offset") int offset, @Query("limit") int limit, @Query("section_name") String section_name,
                        Callback<PostsResponse> callback);

        // GET /core/search/?q=wars&format=json
        @GET("/core/search/")
        void getSearchPostResults(@Query("q") String query, @Query("format") String format,
                                  Callback<List<RebelBlocObject>> callback);

        // get detailed information about posts by id
        @GET("/core/mobile/1.0/api/1.0/posts/details")
        void getPostDetails(@Query("ids") long ids,
                            Callback<List<RebelBlocObject>> callback);

        // get posts list with included tag string, with required site id param
        @GET("/core/mobile/1.0/res/feeds/site/posts/")
        void getTagPosts(@Query("offset") int offset, @Query("limit") int limit, @Query("since_id") Long since_id,
                         @Query("site_id") int site_id, @Query("tag") String tag, Callback<GetBootstrapResponse> callback);

        // get posts list with included tag string, with subpage id
        @GET("/core/mobile/1.0/res/feeds/site/posts/")
        void getTagPosts(@Query("offset") int offset, @Query("limit") int limit, @Query("since_id") Long since_id,
                         @Query("site_id") int site_id, @Query("tag") String tag, @Query("subpage_id") int subpage_id,  Callback<GetBootstrapResponse> callback);

        /**
         * The cursor parameters are primitives, so both are always sent, even as 0. The overload
         * below sends neither, which gives a first page.
         */
        @GET("/core/feeds/site/drafts/")
        void getSiteDrafts(@Query("offset") int offset, @Query("limit") int limit,
                           @Query("site_id") int siteId,
                           @Query("last_post_id") long lastPostId,
                           @Query("last_post_site_id") int lastPostSiteId,
                           Callback<GetBootstrapResponse> response);

        /**
         * Same drafts path without the last-post cursor; paging uses only offset and limit.
         */
        @GET("/core/feeds/site/drafts/")
        void getSiteDrafts(@Query("offset") int offset, @Query("limit") int limit,
                           @Query("site_id") int siteId,
                           Callback<GetBootstrapResponse> response);

        // get posts by site id and optional subpage
        @GET("/core/mobile/1.0/res/feeds/site/posts/")
        void getSitePosts(@Query("offset") int offset, @Query("limit") int limit, @Query("since_id") Long since_id,
                         @Query("site_id") int site_id, @Query("subpage") String subpage, Callback<GetBootstrapResponse> callback);

        // get posts by site id and optional subpage id
        @GET("/core/mobile/1.0/res/feeds/site/posts/")
        void getSitePostsWithSubpageId(@Query("offset") int offset, @Query("limit") int limit, @Query("since_id") Long since_id,
                          @Query("site_id") int site_id, @Query("subpage_id") int subpage_id, Callback<GetBootstrapResponse> callback);

        /**
         * Sends only the site id and paging values, with no tag or section filter.
         */
        @GET("/core/mobile/1.0/api/1.1/posts/author")
        void getAuthorPosts(@Query("site_id") int siteId, @Query("offset") int offset, @Query("limit") int limit,
                            Callback<PostsResponse> callback);

        /**
         * Asynchronous form; the parsed post or the error arrives through the callback.
         */
        @GET("/res/feeds/site/posts/{site_id}/{post_id}")
        void getPost(@Path("site_id") int siteId, @Path("post_id") long postId,
                    Callback<RebelBlocObject> callback);

        /**
         * Blocking form of the same request; it runs on the calling thread, so it must not be
         * called on the Android main thread. On failure Retrofit throws a RetrofitError instead of
         * returning.
         */
        @GET("/res/feeds/site/posts/{site_id}/{post_id}")
        RebelBlocObject getPost(@Path("site_id") int siteId, @Path("post_id") long postId);

        /**
         * The raw Response is returned unparsed, so the caller reads the status to judge success.
         * The freeze PUT below targets the same path.
         */
        @DELETE("/core/feeds/site/posts/{site_id}/{post_id}")
        void removePost(@Path("site_id") int siteId, @Path("post_id") long postId,
                        Callback<Response> callback);

        /**
         * The FreezePostBody is serialized to JSON by the adapter's Gson converter and sent as the
         * PUT body.
         */
        @PUT("/core/feeds/site/posts/{site_id}/{post_id}")
        void freezePost(@Path("site_id") int siteId, @Path("post_id") long postId, @Body FreezePostBody freezePostBody,
                        Callback<Response> callback);

        /**
         * Mixes locations: the site id goes in the query string, while the post id fills the path
         * after the fixed 0 segment.
         */
        @GET("/res/cta/count/0/{post_id}")
        void getCTACount(@Query("site_id") int siteId, @Path("post_id") long postId,
                         Callback<CallToActionBlock> callback);

        /**
         * This delete uses the mobile-prefixed real_drafts path, while the saving PUT for real
         * drafts below uses a path without that prefix.
         */
        @DELETE("/core/mobile/1.0/core/feeds/site/real_drafts/{site_id}/{post_id}")
        void removeSavedDraft(@Path("site_id") int siteId, @Path("post_id") long postId, Callback<Response> response);

        /**
         * Deletes a site draft under the mobile prefix; the matching save at postSiteDraft uses
         * the unprefixed drafts path.
         */
        @DELETE("/core/mobile/1.0/core/feeds/site/drafts/{site_id}/{post_id}")
        void removeSiteDraft(@Path("site_id") int siteId, @Path("post_id") long postId, Callback<Response> response);

        /**
         * Sends the whole post as the body and receives the post as the server returns it.
         */
        @PUT("/core/feeds/site/drafts/{site_id}/{post_id}")
        void postSiteDraft(@Path("site_id") int siteId, @Path("post_id") long postId, @Body RebelBlocObject body, Callback<RebelBlocObject> callback);

        /**
         * Same shape as postSiteDraft, but under the real_drafts collection.
         */
        @PUT("/core/feeds/site/real_drafts/{site_id}/{post_id}")
        void postSavedDraft(@Path("site_id") int siteId, @Path("post_id") long postId, @Body RebelBlocObject body, Callback<RebelBlocObject> callback);

        // DELETE /core/feeds/site/submissions/{site_id}/{submission_id}
        @DELETE("/core/feeds/site/submissions/{site_id}/{submission_id}")
        void removeSubmission(@Path("site_id") int siteId, @Path("submission_id") long submissionId,
                              Callback<Response> callback);

        /**
         * Same path as getSubmissionsByRating; this form filters by the submitting user's id.
         */
        @GET("/core/feeds/site/submissions/")
        void getSubmissionsByUser(@Query("site_id") int siteId, @Query("from_user_id") long userId,
                                  @Query("offset") int offset, @Query("limit") int limit,
                                  Callback<SubmissionsResponse> callback);

        /**
         * The rating is boxed, so passing null leaves out the rating filter, since Retrofit skips
         * null query values.
         */
        @GET("/core/feeds/site/submissions/")
        void getSubmissionsByRating(@Query("site_id") int siteId, @Query("rating") Integer rating, @Query("offset") int offset,
                                    @Query("limit") int limit, Callback<SubmissionsResponse> response);

        /**
         * Expects a plain JSON array of contributors for the site, with no paging.
         */
        @GET("/core/feeds/site/contributors/")
        void getContributors(@Query("site_id") int siteId, Callback<List<Contributor>> callback);
    }
}
