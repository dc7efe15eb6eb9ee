/*
 * Asks the server to resolve a link URL into a LinkInfo.
 */
package com.fennovel.android.api.deep_link;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface LinkServices {

    @GET("/core/feeds/universal_links")
    void getLinkInfo(@Query("url") String url, Callback<LinkInfo> cb);

}
