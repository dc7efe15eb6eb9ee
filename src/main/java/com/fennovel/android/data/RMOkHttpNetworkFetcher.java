/*
 * Serves images to Fresco from a file in the app's private files directory when one exists for the
 * requested URL, and otherwise hands the request to the normal OkHttp download. Both paths set the
 * same fetch-state timestamps, and the file path answers the callback directly with a stream over
 * the file.
 */
package com.fennovel.android.data;

import android.os.SystemClock;

import com.facebook.imagepipeline.backends.okhttp.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.fennovel.android.MyApp;
import com.fennovel.android.util.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Extend the OkHttpNetworkFetcher in order to let fresco load images from local file (if exists)
 * instead of the default behaviour: download again the image from network
 * For all the images stored in local file the naming logic is: cache_image_"+hashcode of the encoded url
 *
 */
public class RMOkHttpNetworkFetcher extends OkHttpNetworkFetcher {
    public RMOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final NetworkFetcher.Callback callback) {
        // Set before the branch so that both the file path and the network path report a submit
        // time.
        fetchState.submitTime = SystemClock.elapsedRealtime();
        File localCachedFile = null;
        try {
            // The URI is URL-encoded as UTF-8, then its String hashCode is printed in decimal. A
            // negative hash gives a name such as cache_image_-12345, and different URLs with equal
            // hashes map to the same file.
            final String urlString = URLEncoder.encode(fetchState.getUri().toString(), "UTF-8");

            localCachedFile = MyApp.getApp().getApplicationContext().getFileStreamPath("cache_image_" + Integer.toString(urlString.hashCode()));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this should not happen in practice; if it does,
            // localCachedFile stays null and the network path is taken.
            Utils.Log("RMOkHttpNetworkFetchProducer", e.getMessage());
        }
        if (localCachedFile == null || !localCachedFile.exists()) {
            super.fetch(fetchState, callback);
        } else {
            // No network round trip happens here, so the response time is stamped at once.
            fetchState.responseTime = SystemClock.elapsedRealtime();
            if (localCachedFile != null && localCachedFile.exists()) {
                FileInputStream fIn = null;
                try {
                    fIn = new FileInputStream(localCachedFile);
                    // The stream is closed in finally as soon as onResponse returns, so the
                    // callback must finish reading before it returns. The file length is cast from
                    // long to int to give the byte count.
                    callback.onResponse(fIn, (int) (localCachedFile.length()));
                } catch (IOException e) {
                    Utils.Log("RMOkHttpNetworkFetchProducer", e.getMessage());
                    callback.onFailure(e);
                } finally {
                    if (fIn != null) {
                        try {
                            fIn.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        }

    }
}
