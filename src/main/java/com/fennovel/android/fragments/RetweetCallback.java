/*
 * Twitter SDK callback for the retweet request made by RetweetRunnable. On success it shows an
 * alert-style snackbar that states whether the tweet is now retweeted. On failure it either opens
 * the web retweet intent for the tweet or reports the exception.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.util.IntentUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

final class RetweetCallback extends Callback<Tweet> {
    final RetweetRunnable runnable;

    RetweetCallback(RetweetRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void success(Result<Tweet> tweetResult) {
        // The message follows the returned tweet's retweeted flag, so one request can report
        // either a retweet or an undo.
        if (tweetResult.data.retweeted) {
            RMStyle.RMSnackBar(this.runnable.fragment.getActivity().findViewById(android.R.id.content), "Retweeted", RMStyle.RMSnackbarStyle.ALERT).show();
        } else {
            RMStyle.RMSnackBar(this.runnable.fragment.getActivity().findViewById(android.R.id.content), "Unretweeted", RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }

    @Override
    public final void failure(TwitterException exception) {
        Utils.Log("error en permalink:" + exception.getMessage());
        // Auth and API errors fall back to the web retweet intent, with the runnable's tweet id
        // filled into the link's tweet_id parameter.
        if ((exception instanceof TwitterAuthException) || (exception instanceof TwitterApiException)) {
            this.runnable.fragment.startActivity(IntentUtils.getIntentLinkOpener(this.runnable.fragment.getActivity(), String.format("https://twitter.com/intent/retweet?tweet_id=%s", this.runnable.idTwitter)));
            return;
        }
        // Any other error is logged above and then passed to printOrSendException.
        Utils.printOrSendException(exception);
    }
}
