/*
 * Receives the site details that SideMenuLoadRunnable requests when no subpages are cached.
 * Success passes the sections to a SubpagesStoreTask on the thread-pool executor and fills the
 * side menu with them. Failure leaves the menu unfilled.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.site.SiteDetailsResponse;
import com.fennovel.android.util.AsyncTask;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SideMenuDetailsCallback implements Callback<SiteDetailsResponse> {
    final SideMenuLoadRunnable parent;

    SideMenuDetailsCallback(SideMenuLoadRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void success(SiteDetailsResponse siteDetailsResponse, final Response response) {
        // The sections are wrapped in a one-element array because executeOnExecutor takes its
        // parameters as an array.
        new SideMenuFragment.SubpagesStoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{siteDetailsResponse.sections});
        parent.fragment.fillNavigationMenu(siteDetailsResponse.sections);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        //leave empty
    }
}
