package com.fennovel.android.api.community;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CommunityService {

    /**
     * type is "new", "active" or "popular", one per tab of the who-is-here screen.
     */
    @GET("/core/mobile/1.0/core/community/whoishere/")
    void getWhoIsHere(@Query("type") String type, Callback<ArrayList<WhoIsHere>> callback);

    @POST("/core/mobile/1.0/core/community/invite/")
    void sendInvite(@Body InviteBody body, Callback<InviteResponse> callback);
}
