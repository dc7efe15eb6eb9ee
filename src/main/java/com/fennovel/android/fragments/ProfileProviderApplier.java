package com.fennovel.android.fragments;

import com.fennovel.android.api.provider_info.GetProviderInfoResponse;

/**
 * Hands the cached response to access$3100 on the UI thread.
 */
final class ProfileProviderApplier implements Runnable {
	final ProfileProviderLoader parent;
	final GetProviderInfoResponse response;

	ProfileProviderApplier(ProfileProviderLoader parent, GetProviderInfoResponse response) {
		this.parent = parent;
		this.response = response;
	}

	@Override
	public final void run() {
		ProfilePagerFragment.access$3100(this.parent.fragment, this.response);
	}
}
