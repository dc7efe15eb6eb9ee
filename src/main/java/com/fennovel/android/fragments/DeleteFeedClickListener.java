/*
 * Click handler that asks before deleting a feed: it shows a DeleteFeedDialogFragment for the
 * stored type and id through the activity's support fragment manager, with an empty tag.
 */
package com.fennovel.android.fragments;

import android.view.View;

final class DeleteFeedClickListener implements View.OnClickListener {
  final ContentandFeedsFragment fragment;
  final String type;
  final int id;

  DeleteFeedClickListener(ContentandFeedsFragment fragment, String type, int id) {
    this.fragment = fragment;
    this.type = type;
    this.id = id;
  }

  @Override
  public final void onClick(View v) {
    fragment.new DeleteFeedDialogFragment(type, id).show(fragment.getActivity().
        getSupportFragmentManager(), "");
  }
}
