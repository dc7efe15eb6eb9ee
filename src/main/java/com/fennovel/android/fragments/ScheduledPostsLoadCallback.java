/*
 * Feeds a scheduled-posts load into ScheduledPostsFragment. A non-empty result replaces the
 * adapter's items and shows the posts. An empty result shows the empty state, and a failure shows
 * the error state.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.data.RebelBlocObject;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ScheduledPostsLoadCallback implements Callback<ArrayList<RebelBlocObject>> {
    final ScheduledPostsFragment fragment;
    final boolean append;

    ScheduledPostsLoadCallback(ScheduledPostsFragment fragment) {
        this.fragment = fragment;
        this.append = false;
    }

    @Override
    public void success(ArrayList<RebelBlocObject> rebelBlocItems, Response response) {
        // An empty result shows the empty message and leaves the current items untouched.
        if (rebelBlocItems.size() > 0) {
            if (!append) {
                // The adapter uses the received list itself as its backing list, not a copy.
                fragment.adapter.items = rebelBlocItems;
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.adapter.items.addAll(rebelBlocItems);
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.showPosts();
        } else {
            fragment.showEmpty();
        }
        // stopRefreshing is called after success as well as failure, so refreshing ends either
        // way.
        fragment.stopRefreshing();
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showError();
        fragment.stopRefreshing();
    }
}
