package com.fennovel.android.util;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor that logs the method, URL and response code of every request the client
 * sends, redirects included.
 */
final class UrlLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Utils.Log("UrlLoggingInterceptor", request.method() + " " + request.urlString());
        Response response = chain.proceed(request);
        Utils.Log("UrlLoggingInterceptor", response.code() + " " + request.urlString());
        return response;
    }
}
