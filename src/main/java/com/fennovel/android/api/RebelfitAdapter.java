package com.fennovel.android.api;

import com.fennovel.android.api.bootstrap_whitelabel.GeneratedEndPoint;
import com.fennovel.android.data.Constants;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * The type Rebelfit adapter. Caches the rest adapters and reuses them for the lifetime of the app.
 */
public class RebelfitAdapter {
    private static RestAdapter defaultRestAdapter;
    /**
     * Cached separately from the default adapter, so the two getters never hand out the same
     * instance.
     */
    private static RestAdapter flaggedRestAdapter;
    private static RestAdapter flaggedAppHeaderRestAdapter;

    /**
     * @return Default rest adapter that includes app header.
     */
    public static RestAdapter getRestAdapter() {
        // Built lazily on first use and reused afterwards; this one always includes the app
        // header.
        if (defaultRestAdapter == null) {
            defaultRestAdapter = buildRestAdapter(true);
        }
        return defaultRestAdapter;
    }

    /**
     * @param includeAppHeader If true, it includes an extra header to indicate the request is done from an app.
     * @return A cached rest adapter that could include app header based on the given flag.
     */
    public static RestAdapter getRestAdapter(boolean includeAppHeader) {
        if (includeAppHeader) {
            if (flaggedAppHeaderRestAdapter == null) {
                flaggedAppHeaderRestAdapter = buildRestAdapter(true);
            }
            return flaggedAppHeaderRestAdapter;
        }
        if (flaggedRestAdapter == null) {
            flaggedRestAdapter = buildRestAdapter(false);
        }
        return flaggedRestAdapter;
    }

    private static RestAdapter buildRestAdapter(boolean includeAppHeader) {
        OkHttpClient client = Utils.createOkHttpClient();
        // Limiting the client to HTTP/1.1 keeps OkHttp from negotiating HTTP/2 or SPDY.
        ArrayList<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        client.setProtocols(protocols);
        FennoVelRequestUtils.configureClient(client);
        // Every build points the shared endpoint singleton at Constants.basehost.
        GeneratedEndPoint.getInstance().setUrl(Constants.basehost);
        return new RestAdapter.Builder()
                .setRequestInterceptor(new RetrofitRblsInterceptor(includeAppHeader))
                .setClient(new OkClient(client))
                .setEndpoint(GeneratedEndPoint.getInstance())
                .build();
    }
}
