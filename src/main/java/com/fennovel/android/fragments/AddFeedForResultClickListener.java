/*
 * Click handler that opens the AddFeed screen for one feed and passes the stored id, type and JSON
 * as extras. The owning ContentandFeedsFragment starts it with request code 3, so the edited
 * result comes back to that fragment.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.AddFeed;

final class AddFeedForResultClickListener implements View.OnClickListener {
  final ContentandFeedsFragment fragment;
  final int id;
  final String type;
  final String json;

  AddFeedForResultClickListener(ContentandFeedsFragment fragment, int id, String type,
      String json) {
    this.fragment = fragment;
    this.id = id;
    this.type = type;
    this.json = json;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), AddFeed.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    intent.putExtra("json", json);
    fragment.startActivityForResult(intent, 3);
  }
}
