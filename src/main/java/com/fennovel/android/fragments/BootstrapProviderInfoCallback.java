/*
 * Retrofit callback that hands a provider-info response to the fragment's onProviderInfoLoaded,
 * but only while the fragment is attached. A late success is dropped.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.provider_info.GetProviderInfoResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class BootstrapProviderInfoCallback implements Callback {
    final BootstrapTabFragment fragment;

    BootstrapProviderInfoCallback(BootstrapTabFragment bootstrapTabFragment) {
        this.fragment = bootstrapTabFragment;
    }

    @Override // retrofit.Callback
    public final void success(Object obj, Response response) {
        GetProviderInfoResponse getProviderInfoResponse = (GetProviderInfoResponse) obj;
        if (this.fragment.isAdded()) {
            this.fragment.onProviderInfoLoaded(getProviderInfoResponse);
        }
    }

    /**
     * Empty body: a failed request shows no message, does not retry and leaves the fragment
     * unchanged.
     */
    @Override // retrofit.Callback
    public final void failure(RetrofitError error) {
    }
}
