/*
 * Handles the site follows response started by FollowLoadRunnable. On success it picks the list to
 * show, sends the first response through background processing, and then either posts the list to
 * the UI or passes it to loadSiteFollows. On failure it ends the refresh and shows a connection
 * snackbar only if the fragment is visible to the user.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.site.FollowsResponse;
import com.fennovel.android.util.frontend.RMStyle;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FollowsLoadCallback
  implements Callback<FollowsResponse>
{
  final FollowLoadRunnable parent;
  /**
   * The current user's site id as captured by FollowLoadRunnable, not the id of the site being
   * viewed.
   */
  final int siteId;
  
  FollowsLoadCallback(FollowLoadRunnable parent, int siteId)
  {
    this.parent = parent;
    this.siteId = siteId;
  }
  
  public final void failure(RetrofitError error)
  {
    // Responses that arrive after the fragment is detached are dropped, since getString and
    // getActivity need an attached fragment.
    if (this.parent.followFragment.isAdded())
    {
      this.parent.followFragment.dataRefreshed();
      if (this.parent.followFragment.visibleToUser) {
        RMStyle.RMSnackBar(this.parent.followFragment.getActivity().findViewById(android.R.id.content), this.parent.followFragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
      }
    }
  }
  
  public final void success(FollowsResponse followsResponse, Response response)
  {
    if (this.parent.followFragment.isAdded())
    {
      ArrayList<FollowsResponse.Site> followers;
      // type 1 selects the followers list; any other value selects follows.
      if (this.parent.followFragment.type == 1) {
        followers = followsResponse.followers;
      } else {
        followers = followsResponse.follows;
      }
      // Only the first response goes through processItemsInBackground, and isFirstLoad is cleared before it.
      if (this.parent.followFragment.isFirstLoad)
      {
        this.parent.followFragment.isFirstLoad = false;
        this.parent.followFragment.processItemsInBackground(followers);
      }
      // When the viewed site is the user's own site, the list is posted directly; otherwise
      // loadSiteFollows receives the user's site id and the fetched list.
      if (this.parent.followFragment.siteId == this.siteId)
      {
        // followedSites always takes the follows list, even when the list being shown is
        // followers.
        this.parent.followFragment.followedSites = followsResponse.follows;
        this.parent.followFragment.postItemsOnUiThread(followers);
      }
      else
      {
        this.parent.followFragment.loadSiteFollows(this.siteId, followers);
      }
    }
  }
}
