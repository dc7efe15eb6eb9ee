/*
 * Click handler that opens AddFeed for an existing feed, with the type fixed to "twitter" plus the
 * stored id and JSON. The LoadFeedsTask's contentFragment starts it with request code 3.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.AddFeed;

final class AddTwitterFeedClickListener implements View.OnClickListener {
  final ContentandFeedsFragment.LoadFeedsTask task;
  final int id;
  final String json;

  AddTwitterFeedClickListener(ContentandFeedsFragment.LoadFeedsTask task, int id, String json) {
    this.task = task;
    this.id = id;
    this.json = json;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(task.contentFragment.getActivity(), AddFeed.class);
    intent.putExtra("type", "twitter");
    intent.putExtra("id", id);
    intent.putExtra("json", json);
    task.contentFragment.startActivityForResult(intent, 3);
  }
}
