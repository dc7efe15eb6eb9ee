package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostCommentCallback implements Callback<PostComment> {
    final CommentsFragment fragment;
    /**
     * The pending comment this request belongs to. Its index moves when an earlier one is removed.
     */
    final PostComment comment;

    PostCommentCallback(CommentsFragment fragment, PostComment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public final void success(final PostComment postComment, Response response) {
        if (fragment.isAdded()) {
            final CommentsFragment.CommentsAdapter adapter = fragment.mAdapter;
            // The adapter holds the fragment through a reference that may be cleared. If it is
            // gone, nothing is updated.
            final CommentsFragment f = adapter.mFragmentRef.get();
            if (f != null) {
                // first comment in an empty list: switch from the empty/error state to the list
                if (adapter.mComments.size() + adapter.mPendingComments.size() == 0) {
                    f.mErrorTextView.setVisibility(View.GONE);
                    f.mEmptyTextView.setVisibility(View.GONE);
                    f.mCommentsList.setVisibility(View.VISIBLE);
                }
                // The posted comment goes to the top of the list, and its pending entry is removed.
                adapter.mComments.add(0, postComment);
                adapter.mPendingComments.remove(comment);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), R.string.error_posting_comment, RMStyle.RMSnackbarStyle.ALERT).show();
            // On failure the pending entry stays in place and is marked failed.
            fragment.mAdapter.markFailed(fragment.mAdapter.mPendingComments.indexOf(comment));
        }
    }
}
