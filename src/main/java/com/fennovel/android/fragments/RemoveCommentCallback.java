/*
 * Applies the result of a comment removal to a CommentsFragment. On success the returned id is
 * matched against the adapter's loaded comments, the first match is removed and the list is
 * redrawn. On failure an error snackbar is shown. Both paths act only while the fragment is
 * attached.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.api.comments.PostComment;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class RemoveCommentCallback implements Callback<Long> {
    final CommentsFragment fragment;

    RemoveCommentCallback(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success(final Long commentId, Response response) {
        if (fragment.isAdded()) {
            final CommentsFragment.CommentsAdapter adapter = fragment.mAdapter;
            // Unboxing throws NullPointerException if the response carried no id.
            final long id = commentId;
            final CommentsFragment f = adapter.mFragmentRef.get();
            PostComment comment = null;

            for (PostComment c : adapter.mComments) {
                if (c.id == id) {
                    comment = c;
                    break;
                }
            }

            if (comment != null) {
                adapter.mComments.remove(comment);
                adapter.notifyDataSetChanged();
            }
            // This check runs whether or not a comment matched, so an already empty list also
            // shows the empty text.
            if (adapter.mComments.size() == 0) {
                f.mEmptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        if (fragment.isAdded()) {
            RMStyle.RMSnackBar(fragment.getActivity().findViewById(android.R.id.content), R.string.error_removing_comment, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
