package com.fennovel.android.fragments;

import android.view.View;

final class DeleteYoutubeFeedClickListener implements View.OnClickListener {

        final int feedId;
        final ContentandFeedsFragment.LoadFeedsTask holder;

        DeleteYoutubeFeedClickListener(ContentandFeedsFragment.LoadFeedsTask holder, int feedId) {
            this.holder = holder;
            this.feedId = feedId;
        }

        @Override
        public void onClick(View v) {
            // Built with holder.contentFragment.new, so the dialog is tied to that fragment instance. It
            // gets the feed type and id.
            ContentandFeedsFragment.DeleteFeedDialogFragment newFragment = holder.contentFragment.new DeleteFeedDialogFragment("youtube", this.feedId);
            // With an empty tag, the dialog can't be found again by tag.
            newFragment.show(holder.contentFragment.getActivity().getSupportFragmentManager(), "");
        }
    }
