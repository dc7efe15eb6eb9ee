/*
 * Receives the count of newer river posts and passes it to the fragment's showNewPosts.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.river.CounterResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RiverCounterCallback implements Callback {
	final RiverBaseFragment.RiverCounterState holder;
	final RiverBaseFragment fragment;

	RiverCounterCallback(RiverBaseFragment.RiverCounterState holder, RiverBaseFragment riverBaseFragment) {
		this.holder = holder;
		this.fragment = riverBaseFragment;
	}

	/**
	 * A failed count request changes nothing on screen and schedules nothing.
	 */
	@Override
	public final void failure(RetrofitError error) {
	}

	@Override
	public final void success(Object result, Response response) {
		CounterResponse r = (CounterResponse) result;
		// The raw count from the response goes straight to showNewPosts.
		this.fragment.showNewPosts(r.count);
	}
}
