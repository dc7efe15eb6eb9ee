/*
 * Application subclass that sets up process-wide services. The constructor installs
 * AppExceptionHandler and keeps the previous default handler in a static field that the new
 * handler later delegates to. onCreate initializes the Facebook and Fabric SDKs, stores itself as
 * the static context, routes java.net.URL connections through OkHttp, configures Fresco with an
 * OkHttp-backed fetcher, and checks the app version for logged-in users. isConnected, clearCache
 * and getApp rely on onCreate having run first.
 */
package com.fennovel.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.fennovel.android.data.RMOkHttpNetworkFetcher;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.GCMUtils;
import com.fennovel.android.util.Utils;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.URL;

public class MyApp extends MultiDexApplication {
    /**
     * Saved before the app handler is installed; stays null below Ice Cream Sandwich, where the
     * constructor installs nothing.
     */
    static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private static Context app;
    public static long startime;
    private RefWatcher refWatcher;
    private boolean urlFactoryInstalled = false;
    private Thread.UncaughtExceptionHandler exceptionHandler = new AppExceptionHandler(this);
    private static Gson gson;

    public MyApp() {
        if (Utils.hasIceCreamSandwich()) {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    /**
     * Built on the first call and reused after that.
     */
    public static Gson GSON(){
        if(gson == null)
            gson = new Gson();

        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_KEY", "YOUR_TWITTER_SECRET");

        if (!Utils.isEmulator()) {
            Fabric.with(this, new Crashlytics(), new Twitter(authConfig), new TwitterCore(authConfig), new TweetComposer());
            Crashlytics.setString("git_sha", BuildConfig.GIT_SHA);
        } else {
            Fabric.with(this, new Twitter(authConfig), new TwitterCore(authConfig));
        }

        app = this;

        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        // second call, so this flag guards it.
        if (!urlFactoryInstalled) {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(Utils.createOkHttpClient()));
            urlFactoryInstalled = true;
        }


        // Fresco gets its own createOkHttpClient result, wrapped in RMOkHttpNetworkFetcher so its
        // image downloads go through OkHttp.
        OkHttpClient okHttpClient = Utils.createOkHttpClient();

        Context context = getApplicationContext();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new RMOkHttpNetworkFetcher(okHttpClient))
                .build();
        // Must run before clearCache, which calls Fresco.getImagePipeline directly.
        Fresco.initialize(context, config);


        // if logged in, check the app version
        RebelUserInfo.getSessionId();
        if (RebelUserInfo.isUserLogged()) {
            GCMUtils.checkAppVersion(this);
        }

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static long upTime() {
        return System.currentTimeMillis() - MyApp.startime;
    }

    public static Context getApp() {
        return app;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level, even a mild one, drops all of Fresco's image caches.
        clearCache();
    }

    public static boolean isConnected() {
        // Uses the static app set in onCreate; if onCreate has not run yet, app is null and this
        // throws NullPointerException.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is false; otherwise that network must report both
        // connected and available.
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    public static void clearCache() {
        Fresco.getImagePipeline().clearCaches();
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast only succeeds when the application object is a MyApp.
        MyApp application = (MyApp) context.getApplicationContext();
        return application.refWatcher;
    }

}
