/*
 * Handles the settings request made for the comments pager. On success,
 * RebelUserInfo.getPermissions picks the permissions for the pager's siteId from the Settings and
 * passes them to applyPermissions. On failure, a connection-problem snackbar is shown only while
 * the fragment still has an activity, because finding the content view needs one.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PermissionsCallback implements Callback {
  final CommentsPagerFragment commentsPagerFragment;

  PermissionsCallback(CommentsPagerFragment commentsPagerFragment) {
    this.commentsPagerFragment = commentsPagerFragment;
  }

  @Override
  public final void success(Object response, Response response2) {
    // Permissions for the fragment's siteId are taken from the Settings received, null when absent.
    commentsPagerFragment.applyPermissions(RebelUserInfo.getPermissions((Settings) response, commentsPagerFragment.siteId));
  }

  @Override
  public final void failure(RetrofitError error) {
    if (commentsPagerFragment.getActivity() != null) {
      RMStyle.RMSnackBar(commentsPagerFragment.getActivity().findViewById(android.R.id.content),
          R.string.connection_problem,
          RMStyle.RMSnackbarStyle.ALERT).show();
    }
  }
}
