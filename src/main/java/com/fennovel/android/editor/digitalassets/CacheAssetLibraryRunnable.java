/*
 * Stores one object in the disk cache under a key made of a fixed prefix plus the fragment's
 * assetType, read when run executes, so each asset type keeps its own entry.
 */
package com.fennovel.android.editor.digitalassets;

import com.fennovel.android.cache.ObjectDiskCacher;

final class CacheAssetLibraryRunnable implements Runnable {
    final Object object;
    final DigitalAssetsFragment fragment;

    CacheAssetLibraryRunnable(DigitalAssetsFragment fragment, Object object) {
        this.fragment = fragment;
        this.object = object;
    }

    public final void run() {
        ObjectDiskCacher.storeObject(this.object, "cache_key_asset_library_" + this.fragment.assetType);
    }
}
