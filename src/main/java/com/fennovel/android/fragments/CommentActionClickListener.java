/*
 * Click handler on a comment row's action view that sends that comment's text again through the
 * fragment's postComment, together with the row position. It then hides the clicked view and shows
 * an indeterminate spinner in the row's ViewHolder.
 */
package com.fennovel.android.fragments;

import android.view.View;

import com.fennovel.android.api.comments.PostComment;

final class CommentActionClickListener implements View.OnClickListener {
  final CommentsFragment.CommentsAdapter adapter;
  final PostComment comment;
  final int position;
  final CommentsFragment.ViewHolder viewHolder;

  CommentActionClickListener(CommentsFragment.CommentsAdapter adapter, PostComment comment, int position,
      CommentsFragment.ViewHolder viewHolder) {
    this.adapter = adapter;
    this.comment = comment;
    this.position = position;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    // The adapter holds the fragment through a reference that can come back null; in that case the
    // click does nothing and the row keeps its look.
    CommentsFragment fragment = adapter.mFragmentRef.get();
    if (fragment != null) {
      fragment.postComment(comment.text, position);
      view.setVisibility(View.GONE);
      viewHolder.progressBar.setVisibility(View.VISIBLE);
      viewHolder.progressBar.setIndeterminate(true);
    }
  }
}
