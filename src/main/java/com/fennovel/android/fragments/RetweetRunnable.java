/*
 * Runnable that asks TweetNativeHelper to retweet the stored tweet id, with a RetweetCallback
 * handling the result.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.TweetNativeHelper;

final class RetweetRunnable implements Runnable {
    final String idTwitter;
    final PermalinkFragment fragment;

    RetweetRunnable(PermalinkFragment fragment, String idTwitter) {
        this.fragment = fragment;
        this.idTwitter = idTwitter;
    }

    @Override
    public final void run() {
        // Long.valueOf throws NumberFormatException if idTwitter is not a decimal number.
        TweetNativeHelper.retweet(Long.valueOf(this.idTwitter), new RetweetCallback(this));
    }
}
