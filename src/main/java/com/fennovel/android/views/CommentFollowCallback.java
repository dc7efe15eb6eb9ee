/*
 * Handles the result of a follow request made for an inline comment: success does nothing, while
 * failure shows an alert snackbar over the activity's root content view.
 */
package com.fennovel.android.views;

import android.app.Activity;
import android.view.View;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class CommentFollowCallback implements Callback {

	final InlineCommentsView.CommentItem commentItem;

	CommentFollowCallback(InlineCommentsView.CommentItem commentItem) {
		super();
		this.commentItem = commentItem;
	}

	@Override
	public final void success(Object o, Response response) {
	}

	@Override
	public final void failure(RetrofitError error) {
		// The comments view's context must be an Activity, or this cast throws ClassCastException.
		View rootView = ((Activity)commentItem.commentsView.context).findViewById(android.R.id.content);

		RMStyle.RMSnackBar(rootView, R.string.error_following_site, RMStyle.RMSnackbarStyle.ALERT).show();
	}
}
