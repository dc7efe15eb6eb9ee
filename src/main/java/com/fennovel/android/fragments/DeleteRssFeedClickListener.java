/*
 * Click handler that shows the delete confirmation dialog for a feed of type "rss" with the stored
 * id, through the LoadFeedsTask's contentFragment and its activity's fragment manager.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class DeleteRssFeedClickListener implements View.OnClickListener {
  final ContentandFeedsFragment.LoadFeedsTask task;
  final int id;

  DeleteRssFeedClickListener(ContentandFeedsFragment.LoadFeedsTask task, int id) {
    this.task = task;
    this.id = id;
  }

  @Override
  public final void onClick(View v) {
    task.contentFragment.new DeleteFeedDialogFragment("rss", id)
        .show(task.contentFragment.getActivity().getSupportFragmentManager(), "");
  }
}
