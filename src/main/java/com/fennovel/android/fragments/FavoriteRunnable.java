/*
 * Runnable that asks TweetNativeHelper to favorite the stored tweet id, with a FavoriteCallback
 * handling the result.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.TweetNativeHelper;

final class FavoriteRunnable implements Runnable {
    final String idTwitter;
    final PermalinkFragment fragment;

    FavoriteRunnable(PermalinkFragment fragment, String idTwitter) {
        this.fragment = fragment;
        this.idTwitter = idTwitter;
    }

    @Override
    public final void run() {
        // Long.valueOf throws NumberFormatException if idTwitter is not a decimal number.
        TweetNativeHelper.favorite(Long.valueOf(this.idTwitter), new FavoriteCallback(this));
    }
}
