/*
 * Retrofit callback for a single-post request that passes the returned post to
 * PermalinkFragment.showPost.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.data.RebelBlocObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SinglePostCallback implements Callback {
    final PermalinkFragment fragment;

    SinglePostCallback(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object o, Response response) {
        RebelBlocObject rebelBloc = (RebelBlocObject) o;
        this.fragment.showPost(rebelBloc);
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        // Sets pendingFlag so that ReloadIfPendingRunnable retries loadPost later. The progress
        // bar is hidden only when the fragment is added and the bar exists.
        this.fragment.pendingFlag = true;
        if (this.fragment.isAdded() && this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
