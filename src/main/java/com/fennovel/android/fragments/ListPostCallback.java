/*
 * Retrofit callback for a post request that returns a list. The first post is passed to
 * PermalinkFragment.showPost.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.data.RebelBlocObject;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ListPostCallback implements Callback {
    final PermalinkFragment fragment;

    ListPostCallback(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object o, Response response) {
        List rebels = (List) o;
        // Only the first post of the list is shown; an empty list is handled
        // like a failed load.
        if (rebels.isEmpty()) {
            failure(null);
            return;
        }
        this.fragment.showPost((RebelBlocObject) rebels.get(0));
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        // Sets pendingFlag so that ReloadIfPendingRunnable retries loadPost later.
        this.fragment.pendingFlag = true;
        // The progress bar is hidden only when the fragment is added and the bar exists.
        if (this.fragment.isAdded() && this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
