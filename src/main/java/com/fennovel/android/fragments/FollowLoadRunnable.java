/*
 * Loads the follow list for a follow fragment. On a first load with an empty adapter it tries the
 * disk cache first; otherwise it asks the site service for the fragment's site. Cached items are
 * posted straight to the UI and end the first load, while network results go to
 * FollowsLoadCallback together with the current user's site id.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;
import com.fennovel.android.data.RebelUserInfo;

import java.util.ArrayList;
import java.util.List;

final class FollowLoadRunnable
  implements Runnable
{
  final FollowBaseFragment followFragment;
  
  FollowLoadRunnable(FollowBaseFragment fragment)
  {
    this.followFragment = fragment;
  }
  
  public final void run()
  {
    int userSiteId = RebelUserInfo.getUserSiteId();
    List cached = null;
    // On first load with an empty list, try the disk cache before hitting the network
    if ((this.followFragment.isFirstLoad) && (this.followFragment.followingAdapter.getItems().size() == 0))
    {
      cached = (List)ObjectDiskCacher.recoverObject(this.followFragment.getCacheKey());
      // followedSites is restored from its own cache key, built from the user's site id and kept
      // apart from the list key.
      this.followFragment.followedSites = ((ArrayList)ObjectDiskCacher.recoverObject(FollowBaseFragment.buildFollowsCacheKey(userSiteId)));
    }
    // A null or empty cached list counts as a miss and falls through to the network request.
    if ((cached != null) && (cached.size() > 0))
    {
      this.followFragment.isFirstLoad = false;
      this.followFragment.postItemsOnUiThread(cached);
    }
    else if (this.followFragment.siteId > 0)
    {
      // With siteId 0 or below and no cache hit, no request is made and no callback runs.
      this.followFragment.siteServices.getSiteFollows(this.followFragment.siteId, new FollowsLoadCallback(this, userSiteId));
    }
  }
}
