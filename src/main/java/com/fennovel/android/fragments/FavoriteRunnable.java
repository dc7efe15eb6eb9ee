package com.fennovel.android.fragments;

import com.fennovel.android.util.TweetNativeHelper;

final class FavoriteRunnable implements Runnable {
    final String val$idTwitter;
    final PermalinkFragment this$0;

    FavoriteRunnable(PermalinkFragment this$0, String idTwitter) {
        this.this$0 = this$0;
        this.val$idTwitter = idTwitter;
    }

    @Override
    public final void run() {
        // Long.valueOf throws NumberFormatException when the tweet id is not numeric.
        TweetNativeHelper.favorite(Long.valueOf(this.val$idTwitter), new FavoriteCallback(this));
    }
}
