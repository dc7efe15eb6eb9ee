/*
 * Reads the cached stage list for one stage id: id 7 reads the key "CACHE_STAGES_KEYS_7", which
 * StagesStoreTask writes.
 */
package com.fennovel.android.data;

import com.fennovel.android.cache.ObjectDiskCacher;

import java.util.concurrent.Callable;

final class StagesLoader implements Callable {
  final int stageId;

  StagesLoader(int id) {
    this.stageId = id;
  }

  @Override
  public final Object call() {
    return ObjectDiskCacher.recoverObject("CACHE_STAGES_KEYS_" + this.stageId);
  }
}
