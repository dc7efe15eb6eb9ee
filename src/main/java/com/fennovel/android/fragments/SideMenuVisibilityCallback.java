package com.fennovel.android.fragments;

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
        // The result is a Boolean: true shows these entries (0 is VISIBLE), false hides them (8 is
        // GONE).
        Boolean accessBootstrapStats = (Boolean) obj;
        int i = 0;
        this.fragment.lateralInsights.setVisibility(accessBootstrapStats.booleanValue() ? 0 : 8);
        this.fragment.lateralScheduledPosts.setVisibility(accessBootstrapStats.booleanValue() ? 0 : 8);
        // The assets library entry follows the flag only when assets are enabled. Otherwise its
        // visibility is left as it was.
        if (WhiteLabelHelper.isAssetsLibraryEnabled()) {
            this.fragment.lateralAssetsLibrary.setVisibility(accessBootstrapStats.booleanValue() ? 0 : 8);
        }
        if (!accessBootstrapStats.booleanValue()) {
            i = 8;
        }
        this.fragment.lateralSubmissions.setVisibility(i);
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        // A failed request hides these three entries.
        this.fragment.lateralInsights.setVisibility(8);
        this.fragment.lateralScheduledPosts.setVisibility(8);
        this.fragment.lateralSubmissions.setVisibility(8);
    }
}
