package com.fennovel.android.api.image_search;

import com.fennovel.android.data.Constants;
import com.fennovel.android.util.Utils;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Rest adapter for the Google Custom Search API at Constants.google_image_search_url. Its
 * requests carry the white label's host as Referer. Built once on first call and reused.
 */
public class GoogleImageSearchAdapter {

    private static RestAdapter restAdapter;

    public static RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new GoogleImageSearchInterceptor())
                    .setClient(new OkClient(Utils.createOkHttpClient()))
                    .setEndpoint(Constants.google_image_search_url)
                    .build();
        }
        return restAdapter;
    }
}
