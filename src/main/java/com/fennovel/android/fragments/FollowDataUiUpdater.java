/*
 * Runnable that replaces the follow adapter's data with the given list and then calls
 * dataRefreshed(), in that order.
 */
package com.fennovel.android.fragments;

import java.util.List;

final class FollowDataUiUpdater
  implements Runnable
{
  final FollowBaseFragment followFragment;
  final List follows;
  
  FollowDataUiUpdater(FollowBaseFragment fragment, List follows)
  {
    this.followFragment = fragment;
    this.follows = follows;
  }
  
  public final void run()
  {
    this.followFragment.followingAdapter.setData(this.follows);
    this.followFragment.dataRefreshed();
  }
}
