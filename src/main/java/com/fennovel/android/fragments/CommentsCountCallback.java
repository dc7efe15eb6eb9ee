/*
 * Retrofit callback that passes the fetched CommentsCount's count to
 * PermalinkFragment.setCommentsCount.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.comments.CommentsCount;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommentsCountCallback implements Callback {
    final PermalinkFragment fragment;

    CommentsCountCallback(PermalinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(Object o, Response response) {
        CommentsCount commentsCount = (CommentsCount) o;
        this.fragment.setCommentsCount(commentsCount.count);
    }

    @Override
    public final void failure(RetrofitError error) {
        // On failure the count view is blanked rather than left with an old number.
        this.fragment.view.commentsCountView.setText("");
    }
}
