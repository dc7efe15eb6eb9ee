/*
 * Runnable that puts the comments list of the callback's fragment back into CHOICE_MODE_NONE, so
 * no row stays checked.
 */
package com.fennovel.android.fragments;

import android.widget.ListView;

final class ClearChoiceModeRunnable implements Runnable {
  final CommentActionModeCallback holder;

  ClearChoiceModeRunnable(CommentActionModeCallback holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    holder.fragment.mCommentsList.setChoiceMode(ListView.CHOICE_MODE_NONE);
  }
}
