/*
 * Long-press handler for the comments list that starts the fragment's contextual action mode and
 * marks the pressed row as the one checked item, except for pending comments.
 */
package com.fennovel.android.fragments;

import android.view.ActionMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
  final CommentsFragment fragment;
  final ActionMode.Callback actionModeCallback;

  CommentLongClickListener(CommentsFragment fragment, ActionMode.Callback actionModeCallback) {
    this.fragment = fragment;
    this.actionModeCallback = actionModeCallback;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    final CommentsFragment.CommentsAdapter myAdapter = fragment.mAdapter;

    // don't allow pending comments to be selected
    if (position - fragment.mCommentsList.getHeaderViewsCount() < myAdapter.mPendingComments.size()) {
      // Positions are offset by the header view count. With 1 header and 2 pending comments,
      // positions 0, 1 and 2 give -1, 0 and 1, all below 2, so they are refused; position 3 gives
      // 2 and is the first row accepted.
      return false;
    } else {
      fragment.getActivity().startActionMode(actionModeCallback);
      fragment.mCommentsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      fragment.mCommentsList.setItemChecked(position, true);
      return true;
    }
  }
}
