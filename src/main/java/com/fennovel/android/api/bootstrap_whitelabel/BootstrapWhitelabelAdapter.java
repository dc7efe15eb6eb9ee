/*
 * Lazily builds one Retrofit RestAdapter and caches it in a static field for all callers. On first
 * use it creates an OkHttp client, points the shared endpoint at the configured base host, and
 * applies client-wide settings. It then assembles the adapter with a request interceptor, a Gson
 * converter and that endpoint.
 */
package com.fennovel.android.api.bootstrap_whitelabel;

import com.fennovel.android.api.RetrofitRblsInterceptor;
import com.fennovel.android.data.Constants;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class BootstrapWhitelabelAdapter {

    private static RestAdapter restAdapter;

    public static RestAdapter getRestAdapter() {
        if (restAdapter == null)
            initRestAdapter();
        return restAdapter;
    }

    private static void initRestAdapter() {
        OkHttpClient okHttpClient = Utils.createOkHttpClient();

        // The adapter keeps the shared endpoint object rather than a fixed URL. Retrofit asks that
        // object for its URL on each request, so a later setUrl call on it redirects the cached
        // adapter without rebuilding it.
        GeneratedEndPoint.getInstance().setUrl(Constants.basehost);
        FennoVelRequestUtils.configureClient(okHttpClient);

        restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new RetrofitRblsInterceptor(true))
                .setClient(new OkClient(okHttpClient))
                .setConverter(new GsonConverter(Utils.getGson()))
                .setEndpoint(GeneratedEndPoint.getInstance())
                .build();
    }
}
