package com.fennovel.android.fragments;

import com.fennovel.android.api.bootstrap_whitelabel.GetBootstrapResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives the home posts a post page takes its previous and next posts from. They are cached for
 * later pages, and shown over what the cache gave.
 */
final class HomePostsCallback implements Callback<GetBootstrapResponse> {
    final PermalinkFragment fragment;

    HomePostsCallback(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(GetBootstrapResponse response, Response rawResponse) {
        new Thread(new StoreBootstrapResponseRunnable(fragment, response)).start();
        fragment.showBootstrapNeighbours(true, response);
    }

    /**
     * Without the home posts the page keeps the neighbours from the cache, if any.
     */
    @Override
    public final void failure(RetrofitError error) {
    }
}
