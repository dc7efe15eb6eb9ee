/*
 * Runnable that stores the given draft posts to the disk cache under the drafts fragment's
 * getCacheKey() value; the key is read when run() executes, not when the runnable is built.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class DraftsCacheWriter
  implements Runnable
{
  final DraftsFragment draftsFragment;
  final List posts;
  
  DraftsCacheWriter(DraftsFragment fragment, List posts)
  {
    this.draftsFragment = fragment;
    this.posts = posts;
  }
  
  public final void run()
  {
    ObjectDiskCacher.storeObject(this.posts, this.draftsFragment.getCacheKey());
  }
}
