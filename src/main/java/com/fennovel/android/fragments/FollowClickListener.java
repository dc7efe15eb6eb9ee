/*
 * Click handler for a comment row's follow button. It gets the fragment through the adapter's
 * reference and passes the row's follow button to followAuthor; if the reference is empty, the
 * click is ignored.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
  final CommentsFragment.CommentsAdapter adapter;
  final CommentsFragment.ViewHolder viewHolder;

  FollowClickListener(CommentsFragment.CommentsAdapter adapter, CommentsFragment.ViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

  @Override
  public final void onClick(View view) {
    CommentsFragment fragment = adapter.mFragmentRef.get();
    if (fragment != null) {
      fragment.followAuthor(viewHolder.followButton);
    }
  }
}
