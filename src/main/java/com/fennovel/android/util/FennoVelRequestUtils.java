package com.fennovel.android.util;

import android.os.Build;

import com.fennovel.android.BuildConfig;
import com.fennovel.android.api.RebelfitAdapter;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Gives every HTTP stack the app uses (Apache HttpClient, HttpURLConnection, OkHttp and Retrofit)
 * the app's User-Agent, so the server sees the same client whichever one sends a request. The
 * session cookie and the X-RMApp header are set by each caller.
 */
public class FennoVelRequestUtils {

    /**
     * The platform's agent followed by the app's name and version, for example
     * "Dalvik/2.1.0 (Linux; U; Android 6.0; Nexus 5 Build/MRA58N) FennoVel/1.0.7 (thedodo)".
     */
    static final String USER_AGENT = (System.getProperty("http.agent") != null ? System.getProperty("http.agent") + " " : "")
            + "FennoVel/" + BuildConfig.VERSION_NAME + " (" + BuildConfig.FLAVOR + "; Android " + Build.VERSION.RELEASE + ")";

    private static HttpClient rmHttpClient;

    private FennoVelRequestUtils() {}

    /**
     * The app's default Retrofit adapter.
     */
    public static RestAdapter getRestAdapter() {
        return RebelfitAdapter.getRestAdapter();
    }

    /**
     * One HttpClient shared by SimpleRequest, safe to use from several threads at once, with 10 s
     * connect and read timeouts. It is a DefaultHttpClient, so callers may set its cookie store.
     */
    public static synchronized HttpClient getRMHttpClient() {
        if (rmHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setUserAgent(params, USER_AGENT);
            PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
            // Some callers leave a reply unread, which keeps its connection: room for those.
            connectionManager.setDefaultMaxPerRoute(20);
            connectionManager.setMaxTotal(40);
            rmHttpClient = new DefaultHttpClient(connectionManager, params);
        }
        return rmHttpClient;
    }

    /**
     * Makes HttpURLConnections opened afterwards send the app's User-Agent by default.
     */
    public static void configureHttpUrlConnection() {
        System.setProperty("http.agent", USER_AGENT);
    }

    /**
     * Sets the app's User-Agent on an Apache request and returns the same request.
     */
    public static <T extends HttpRequest> T configureApache(T request) {
        request.setHeader("User-Agent", USER_AGENT);
        return request;
    }

    /**
     * Sets the app's User-Agent on a connection that has not connected yet.
     */
    public static void configureApache(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent", USER_AGENT);
    }

    /**
     * Adds the app's User-Agent to a Retrofit request.
     */
    public static void configureApache(RequestInterceptor.RequestFacade request) {
        request.addHeader("User-Agent", USER_AGENT);
    }

    /**
     * Makes every request of the OkHttp client carry the app's User-Agent.
     */
    public static void configureClient(OkHttpClient client) {
        client.interceptors().add(new UserAgentInterceptor());
    }

    /**
     * Replaces the User-Agent header of each request with the app's.
     */
    static final class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("User-Agent", USER_AGENT)
                    .build();
            return chain.proceed(request);
        }
    }
}
