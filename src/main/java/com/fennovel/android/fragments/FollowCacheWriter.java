package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

/**
 * Writes follows to disk; FollowLoadRunnable reads them back with the same
 * getCacheKey() key.
 */
final class FollowCacheWriter
  implements Runnable
{
  final FollowBaseFragment followFragment;
  final List follows;
  
  FollowCacheWriter(FollowBaseFragment fragment, List follows)
  {
    this.followFragment = fragment;
    this.follows = follows;
  }
  
  public final void run()
  {
    ObjectDiskCacher.storeObject(this.follows, this.followFragment.getCacheKey());
  }
}
