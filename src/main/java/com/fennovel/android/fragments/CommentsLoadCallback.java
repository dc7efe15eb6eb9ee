/*
 * Delivers a comments page to a CommentsFragment. Success passes the comments to showComments and
 * failure calls showErrorState; each acts only while the fragment is attached.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.api.comments.CommunityComments;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommentsLoadCallback implements Callback<CommunityComments> {
    final CommentsFragment fragment;
    /**
     * offset is the request offset. A negative offset makes showComments replace the list.
     */
    final long offset;

    CommentsLoadCallback(CommentsFragment fragment, long offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public final void success(final CommunityComments communityComments, Response response) {
        if (fragment.isAdded()) {
            // For example, an offset of -1 passes true, while an offset of 0 or 40 passes false.
            fragment.showComments(communityComments, offset < 0L);
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            fragment.showErrorState();
        }
    }
}
