/*
 * Retrofit callback that copies a Boolean result into the fragment's canShowStats field. A failed
 * request sets the field to false, so the flag never keeps an earlier value after an error.
 */
package com.fennovel.android.fragments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BootstrapFlagCallback implements Callback {
    final BootstrapTabFragment fragment;

    BootstrapFlagCallback(BootstrapTabFragment bootstrapTabFragment) {
        this.fragment = bootstrapTabFragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        Boolean accessBootstrapStats = (Boolean) obj;
        this.fragment.canShowStats = accessBootstrapStats;
    }

    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
        this.fragment.canShowStats = false;
    }
}
