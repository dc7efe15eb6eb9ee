package com.fennovel.android.api.comments;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Holds only the Retrofit interface below. Community comments are public; internal comments are
 * seen only by the site's team. Both kinds share the same calls on different paths.
 */
public class CommentsServices {

    public interface CommentsService {

        /**
         * offset is the id of the last comment already loaded; the page holds the comments after
         * it. The overload without offset asks for the first page.
         */
        @GET("/core/mobile/1.0/core/comments/community/")
        void getCommunityCommentList(@Query("user_id") int userId, @Query("site_id") int siteId, @Query("post_id") long postId,
                                     @Query("offset") long offset, @Query("limit") int limit, Callback<CommunityComments> callback);

        @GET("/core/mobile/1.0/core/comments/community/")
        void getCommunityCommentList(@Query("user_id") int userId, @Query("site_id") int siteId, @Query("post_id") long postId,
                                     @Query("limit") int limit, Callback<CommunityComments> callback);

        @GET("/core/mobile/1.0/core/comments/internal/")
        void getInternalCommentList(@Query("user_id") int userId, @Query("site_id") int siteId, @Query("post_id") long postId,
                                    @Query("offset") long offset, @Query("limit") int limit, Callback<CommunityComments> callback);

        @GET("/core/mobile/1.0/core/comments/internal/")
        void getInternalCommentList(@Query("user_id") int userId, @Query("site_id") int siteId, @Query("post_id") long postId,
                                    @Query("limit") int limit, Callback<CommunityComments> callback);

        /**
         * The reply is the stored comment, with its id and formatted date.
         */
        @POST("/core/mobile/1.0/core/comments/community/")
        void postCommunityComment(@Body PostCommentBody body, Callback<PostComment> callback);

        @POST("/core/mobile/1.0/core/comments/internal/")
        void postInternalComment(@Body PostCommentBody body, Callback<PostComment> callback);

        /**
         * The reply body is the id of the removed comment.
         */
        @DELETE("/core/mobile/1.0/core/comments/community/{comment_id}")
        void removeCommunityComment(@Path("comment_id") long commentId, @Query("post_id") long postId, Callback<Long> callback);

        @DELETE("/core/mobile/1.0/core/comments/internal/{comment_id}")
        void removeInternalComment(@Path("comment_id") long commentId, @Query("post_id") long postId, Callback<Long> callback);

        /**
         * Number of community comments of a post.
         */
        @GET("/core/mobile/1.0/core/comments/count/")
        void getCommentsCount(@Query("site_id") int siteId, @Query("post_id") long postId, Callback<CommentsCount> callback);
    }
}
