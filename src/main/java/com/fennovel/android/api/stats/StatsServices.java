/*
 * Declares the Retrofit 1 endpoints for the stats reports. Each call fills its path ids and query
 * parameters from the arguments and delivers the parsed JSON asynchronously to the given Callback.
 * Most reports take a period string and a numeric site id in the path, named roar_id or site_id,
 * and several top lists share StatsTopPostResponse as their reply type. getAudience and getSeries
 * feed StatsTimelineResponse and StatsSeriesResponse, whose builder methods turn the reply into
 * chart data.
 */
package com.fennovel.android.api.stats;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface StatsServices {

    /**
     * Returns community totals for the given period
     */
    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/community/totals")
    void getCommunityTotals(@Path("roar_id") int roarId, @Query("period") String periodDuration, Callback<StatsCommunityTotalResponse> cb);

    /**
     * Returns the timeline of basic stats for posts
     */
    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/timeline/posts")
    void getAudience(@Path("roar_id") int roarId, @Query("period") String periodDuration,Callback<StatsTimelineResponse> cb);

    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/posts/manual")
    void getTopManualPosts(@Path("roar_id") int roarId, @Query("period") String periodDuration,@Query("limit") int limit, Callback<StatsTopPostResponse> cb);

    /**
     * sub_type fills a path segment, and the reply is parsed as a top-post list too.
     */
    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/contributors/{sub_type}")
    void getTopContributors(@Path("roar_id") int roarId, @Path("sub_type") String subType, @Query("period") String periodDuration, Callback<StatsTopPostResponse> cb);

    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/posts/social")
    void getTopSocialPosts(@Path("roar_id") int roarId, @Query("period") String periodDuration, @Query("limit") int limit, Callback<StatsTopPostResponse> cb);


    /**
     * network is sent as the referrer query parameter.
     */
    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/posts/referred")
    void getTopPostsBySocialNetwork(@Path("roar_id") int roarId, @Query("period") String periodDuration, @Query("referrer") String network,
                                    @Query("limit") int limit, Callback<StatsTopPostResponse> cb);

    @GET("/core/mobile/1.0/core/stats/v3.1/{roar_id}/reports/facebook/pages")
    void getFacebookPageReferrals(@Path("roar_id") int roarId, @Query("period") String periodDuration,Callback<FacebookPageReferralsResponse> cb);

    /**
     * The only report here without a period; the post id is a long path segment.
     */
    @GET("/core/mobile/1.0/core/stats/v3.1/{site_id}/reports/posts/{post_id}")
    void getSinglePostStats(@Path("site_id") int siteId, @Path("post_id") long postId, Callback<SinglePostStatsResponse> cb);

    @GET("/core/mobile/1.0/core/stats/v3.1/{site_id}/reports/performance")
    void getPerformanceOverview(@Path("site_id") int siteId, @Query("period") String period, Callback<StatsPerformanceOverviewResponse> cb);

    @GET("/core/mobile/1.0/core/stats/v3.1/{site_id}/reports/timeline/series")
    void getSeries(@Path("site_id") int siteId, @Query("period") String periodDuration, Callback<StatsSeriesResponse> cb);
}
