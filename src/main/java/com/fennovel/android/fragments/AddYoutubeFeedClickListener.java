/*
 * On a click, opens AddFeed for one saved feed of this type, with the type string, the feed id and
 * the feed's JSON in the intent extras.
 */
package com.fennovel.android.fragments;

import android.content.Intent;
import android.view.View;

import com.fennovel.android.activities.AddFeed;

final class AddYoutubeFeedClickListener implements View.OnClickListener {
        final int feedId;
        final String feedJson;
        final ContentandFeedsFragment.LoadFeedsTask holder;

        AddYoutubeFeedClickListener(ContentandFeedsFragment.LoadFeedsTask holder, int feedId, String feedJson) {
            this.holder = holder;
            this.feedId = feedId;
            this.feedJson = feedJson;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(holder.contentFragment.getActivity(), AddFeed.class);
            intent.putExtra("type", "youtube");
            intent.putExtra("id", this.feedId);
            intent.putExtra("json", this.feedJson);

            // Request code 3 goes to the fragment's onActivityResult, since the fragment, not the
            // activity, starts AddFeed; every feed type uses this code.
            holder.contentFragment.startActivityForResult(intent, 3);
        }
    }
