/*
 * Click handler that shows the delete confirmation dialog for a feed of type "pinterest" with the
 * stored id, through the LoadFeedsTask's contentFragment and its activity's fragment manager.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class DeletePinterestFeedClickListener implements View.OnClickListener {
  final ContentandFeedsFragment.LoadFeedsTask task;
  final int id;

  DeletePinterestFeedClickListener(ContentandFeedsFragment.LoadFeedsTask task, int id) {
    this.task = task;
    this.id = id;
  }

  @Override
  public final void onClick(View v) {
    task.contentFragment.new DeleteFeedDialogFragment("pinterest", id)
        .show(task.contentFragment.getActivity().getSupportFragmentManager(), "");
  }
}
