package com.fennovel.android.api.subpages;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * A site's subpages (sections) and workflow stages. deleteSubPage blocks, so call it off the main
 * thread.
 */
public interface SubPagesServices {

    @POST("/core/mobile/1.0/core/feeds/site/subpages/{site_id}")
    void newSubPage(@Path("site_id") int siteId, @Body NewSubPageResponse body, Callback<NewSubPageResponse> callback);

    @PUT("/core/mobile/1.0/core/feeds/site/subpages/{site_id}/{subpage_id}")
    void editSubPage(@Path("site_id") int siteId, @Path("subpage_id") int subPageId, @Body SubPageVO body, Callback<SubPageVO> callback);

    @DELETE("/core/mobile/1.0/core/feeds/site/subpages/{site_id}/{subpage_id}")
    Response deleteSubPage(@Path("site_id") int siteId, @Path("subpage_id") int subPageId);

    /**
     * The workflow stages a post of the site can be put in.
     */
    @GET("/core/mobile/1.0/core/feeds/site/stages/{site_id}")
    void getStages(@Path("site_id") int siteId, Callback<List<SubPageVO>> callback);
}
