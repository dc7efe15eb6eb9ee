/*
 * Retrofit callback that sets side-menu entry visibility from a Boolean access result. True shows
 * insights, scheduled posts, submissions and, when enabled, the assets library; false hides them.
 * A failed request hides insights, scheduled posts and submissions.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.data.WhiteLabelHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SideMenuVisibilityCallback implements Callback {
    final SideMenuFragment fragment;

    SideMenuVisibilityCallback(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        // The result is a Boolean: true shows these entries, false hides them.
        Boolean accessBootstrapStats = (Boolean) obj;
        this.fragment.lateralInsights.setVisibility(accessBootstrapStats.booleanValue() ? View.VISIBLE : View.GONE);
        this.fragment.lateralScheduledPosts.setVisibility(accessBootstrapStats.booleanValue() ? View.VISIBLE : View.GONE);
        // The assets-library entry is touched only when WhiteLabelHelper reports it enabled.
        // Otherwise its visibility stays as it was.
        if (WhiteLabelHelper.isAssetsLibraryEnabled()) {
            this.fragment.lateralAssetsLibrary.setVisibility(accessBootstrapStats.booleanValue() ? View.VISIBLE : View.GONE);
        }
        this.fragment.lateralSubmissions.setVisibility(accessBootstrapStats.booleanValue() ? View.VISIBLE : View.GONE);
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        // A failed request is treated like a false result for these three entries, which are set
        // to GONE.
        this.fragment.lateralInsights.setVisibility(View.GONE);
        this.fragment.lateralScheduledPosts.setVisibility(View.GONE);
        this.fragment.lateralSubmissions.setVisibility(View.GONE);
    }
}
