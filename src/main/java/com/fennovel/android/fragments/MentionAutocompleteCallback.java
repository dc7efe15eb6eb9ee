/*
 * Receives the site autocomplete result for a tapped mention and opens the first matching author
 * through the fragment's listener, by site id. On failure it shows an alert snackbar, but only
 * while the fragment is still added.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.site.SiteResponse;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class MentionAutocompleteCallback implements Callback {
  final MentionClickListener listener;
  final CommentsFragment commentsFragment;

  MentionAutocompleteCallback(MentionClickListener listener, CommentsFragment commentsFragment) {
    this.listener = listener;
    this.commentsFragment = commentsFragment;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void success(Object rObj, Response response) {
    ArrayList<SiteResponse> r = (ArrayList<SiteResponse>)rObj;
    // An empty result opens nothing and shows no message. When several sites match, only the first
    // is used.
    if (r.size() > 0) {
      commentsFragment.mListener.onAuthorClicked((int)r.get(0).siteId);
    }
  }

  @Override
  public final void failure(RetrofitError error) {
    // isAdded guards the getActivity() call below, which needs an attached activity to find the
    // content view.
    if (commentsFragment.isAdded()) {
      RMStyle.RMSnackBar(commentsFragment.getActivity().findViewById(android.R.id.content),
          R.string.open_mention_error,
          RMStyle.RMSnackbarStyle.ALERT).show();
    }
  }
}
