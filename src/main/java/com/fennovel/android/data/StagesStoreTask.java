/*
 * Runnable that writes a stage list to the disk cache under "CACHE_STAGES_KEYS_" plus the owning
 * callback's stageId, the key StagesLoader reads.
 */
package com.fennovel.android.data;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.List;

final class StagesStoreTask implements Runnable {
  final StagesCachingCallback owner;
  final List stages;

  StagesStoreTask(StagesCachingCallback owner, List stages) {
    this.owner = owner;
    this.stages = stages;
  }

  @Override
  public final void run() {
    ObjectDiskCacher.storeObject(stages, "CACHE_STAGES_KEYS_" + this.owner.stageId);
  }
}
