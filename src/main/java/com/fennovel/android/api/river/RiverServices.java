package com.fennovel.android.api.river;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The river of a site: what it and the sites it follows did, newest first.
 */
public interface RiverServices {

    /**
     * One page of the river. since is the id of the last item already shown; 0 asks for the
     * newest page.
     */
    @GET("/core/mobile/1.0/core/river/{site_id}")
    void getRiverPosts(@Path("site_id") int siteId, @Query("limit") int limit, @Query("offset") int offset,
                       @Query("since") long since, Callback<List<RiverPost>> callback);

    /**
     * One page of what the site itself did, as shown on its profile. createdBefore works as since
     * does in getRiverPosts.
     */
    @GET("/core/mobile/1.0/core/river/profile/{site_id}")
    void getProfileRiverPosts(@Path("site_id") int siteId, @Query("limit") int limit, @Query("offset") int offset,
                              @Query("created_before") long createdBefore, Callback<List<RiverPost>> callback);

    /**
     * How many river items are newer than the item with the id since.
     */
    @GET("/core/mobile/1.0/core/river/counter/{site_id}")
    void getRiverCounter(@Path("site_id") int siteId, @Query("since") long since, Callback<CounterResponse> callback);
}
