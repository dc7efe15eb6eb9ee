package com.fennovel.android.api.image_search;

import com.fennovel.android.data.Constants;
import com.fennovel.android.util.Utils;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Rest adapter for the Giphy API at Constants.giphy_url. Built once on first call and reused.
 */
public class GiphyImageSearchAdapter {

    private static RestAdapter restAdapter;

    public static RestAdapter getRestAdapter() {
        if (restAdapter == null) {
            restAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(Utils.createOkHttpClient()))
                    .setEndpoint(Constants.giphy_url)
                    .build();
        }
        return restAdapter;
    }
}
