/*
 * ProfileProviderLoader creates this with a non-null cached response and posts it via
 * runOnUiThread, so showProviderInfo receives cached data.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.provider_info.GetProviderInfoResponse;

/**
 * Hands the cached response to showProviderInfo on the UI thread.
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
		// Reaches the fragment through the loader that created this runnable.
		this.parent.fragment.showProviderInfo(this.response);
	}
}
