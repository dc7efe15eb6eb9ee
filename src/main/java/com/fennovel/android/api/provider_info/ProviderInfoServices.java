package com.fennovel.android.api.provider_info;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Holds the Retrofit interface for a site's public info and its social links.
 */
public class ProviderInfoServices {

    public interface ProviderInfoService {

        /**
         * Blocks until the response arrives, so call it off the main thread.
         */
        @GET("/res/feeds/provider_info/{site_id}")
        GetProviderInfoResponse getInfo(@Path("site_id") int siteId);

        @GET("/res/feeds/provider_info/{site_id}")
        void getInfo(@Path("site_id") int siteId, Callback<GetProviderInfoResponse> callback);
    }

    /**
     * A social profile link kept as a view's tag: the account part of the profile URL.
     */
    public static class ItemListLinkObject {

        public String link;
    }
}
