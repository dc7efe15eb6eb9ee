/*
 * Callback for a follows request that updates only the fragment's followedSites from the response;
 * the list it posts to the UI is the one given at construction.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.site.FollowsResponse;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowsRefreshCallback
  implements Callback<FollowsResponse>
{
  final FollowBaseFragment followFragment;
  /**
   * The list to show, fixed before the request is made; the response does not change it.
   */
  final List follows;
  
  FollowsRefreshCallback(FollowBaseFragment fragment, List follows)
  {
    this.followFragment = fragment;
    this.follows = follows;
  }
  
  public final void failure(RetrofitError error)
  {
    // A failure ends the refresh without posting any list; the snackbar appears only if the
    // fragment is visible.
    if (this.followFragment.isAdded())
    {
      this.followFragment.dataRefreshed();
      if (this.followFragment.visibleToUser) {
        RMStyle.RMSnackBar(this.followFragment.getActivity().findViewById(android.R.id.content), this.followFragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
      }
    }
  }
  
  public final void success(FollowsResponse followsResponse, Response response)
  {
    if (this.followFragment.isAdded())
    {
      // followedSites is replaced before the list is posted.
      this.followFragment.followedSites = followsResponse.follows;
      this.followFragment.postItemsOnUiThread(this.follows);
    }
  }
}
