package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.AddFeed;

final class AddFeedClickListener implements View.OnClickListener {
  final ContentandFeedsFragment fragment;
  final int id;
  final String type;
  final String json;

  AddFeedClickListener(ContentandFeedsFragment fragment, int id, String type, String json) {
    this.fragment = fragment;
    this.id = id;
    this.type = type;
    this.json = json;
  }

  @Override
  public final void onClick(View v) {
    // Opens AddFeed with this feed's id, type and JSON. Request code 3 brings the edit back to
    // the list, as for the feeds loaded with it.
    Intent intent = new Intent(fragment.getActivity(), AddFeed.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    intent.putExtra("json", json);
    fragment.startActivityForResult(intent, 3);
  }
}
