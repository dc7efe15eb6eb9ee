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
		// Failures are ignored; nothing changes on screen.
		if (!this.fragment.isAdded());
	}

	@Override
	public final void success(Object i, Response response) {
		GetProviderInfoResponse providerResponse = (GetProviderInfoResponse) i;
		// Responses that arrive after detach are dropped.
		if (this.fragment.isAdded()) {
			// Runs access$3200 before access$3100; the applier uses access$3100 alone for cached
			// data.
			ProfilePagerFragment.access$3200(this.fragment, providerResponse);
			ProfilePagerFragment.access$3100(this.fragment, providerResponse);
		}
	}
}
