/*
 * Twitter SDK callback for the favorite request made by FavoriteRunnable. On success it shows a
 * confirm snackbar that states the tweet's resulting favorite state. On failure it either opens
 * the web favorite intent for the tweet or reports the exception.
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

final class FavoriteCallback extends Callback<Tweet> {
    final FavoriteRunnable runnable;

    FavoriteCallback(FavoriteRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void success(Result<Tweet> tweetResult) {
        // The message follows the returned tweet's favorited flag, so one request can report
        // either a created or a removed favorite.
        if (tweetResult.data.favorited) {
            RMStyle.RMSnackBar(this.runnable.fragment.getActivity().findViewById(android.R.id.content), "Favorite created", RMStyle.RMSnackbarStyle.CONFIRM).show();
        } else {
            RMStyle.RMSnackBar(this.runnable.fragment.getActivity().findViewById(android.R.id.content), "Favorite removed", RMStyle.RMSnackbarStyle.CONFIRM).show();
        }
    }

    @Override
    public final void failure(TwitterException exception) {
        Utils.Log("error en permalink:" + exception.getMessage());
        // Auth and API errors fall back to the web favorite intent, with the runnable's tweet id
        // filled into the link's tweet_id parameter.
        if ((exception instanceof TwitterAuthException) || (exception instanceof TwitterApiException)) {
            this.runnable.fragment.startActivity(IntentUtils.getIntentLinkOpener(this.runnable.fragment.getActivity(), String.format("https://twitter.com/intent/favorite?tweet_id=%s", this.runnable.idTwitter)));
            return;
        }
        // Any other error is logged above and then passed to printOrSendException.
        Utils.printOrSendException(exception);
    }
}
