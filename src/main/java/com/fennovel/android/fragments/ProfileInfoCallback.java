/*
 * Receives provider info for the profile and saves and shows it only while the fragment is added;
 * a response that arrives after detach is dropped.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.provider_info.GetProviderInfoResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProfileInfoCallback implements Callback {
	final ProfilePagerFragment fragment;

	ProfileInfoCallback(ProfilePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void failure(RetrofitError error) {
		if (!this.fragment.isAdded());
	}

	@Override
	public final void success(Object i, Response response) {
		GetProviderInfoResponse providerResponse = (GetProviderInfoResponse) i;
		if (this.fragment.isAdded()) {
			// Saves before showing; the applier only shows the cached data.
			this.fragment.saveProviderInfo(providerResponse);
			this.fragment.showProviderInfo(providerResponse);
		}
	}
}
