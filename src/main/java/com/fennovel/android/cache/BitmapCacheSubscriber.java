/*
 * Saves each bitmap delivered by an image pipeline fetch to disk and records it under the cache
 * type, key and object id given at construction. A widget bitmap is wrapped in SerializableBitmap
 * and written as a serialized object; other bitmaps are written as JPEG files.
 */
package com.fennovel.android.cache;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.fennovel.android.appwidget.SerializableBitmap;
import com.fennovel.android.util.Utils;

final class BitmapCacheSubscriber extends BaseBitmapDataSubscriber {

    final int cacheType;
    final String key;
    final long objectId;

    BitmapCacheSubscriber(int _cacheType, String _key, long postId) {
        this.cacheType = _cacheType;
        this.key = _key;
        this.objectId = postId;
    }

    @Override
    protected final void onNewResultImpl(Bitmap bitmap) {

        if (bitmap != null) {

            try {

                String path;

                // The pipeline owns the delivered bitmap and may release it after this callback,
                // so a mutable ARGB_8888 copy is written instead and recycled once stored.
                Bitmap myBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                //widget has special bitmap type
                if (cacheType == CacheUtils.CACHE_IMAGE_TYPE_WIDGET) {
                    path = ObjectDiskCacher.storeObject(new SerializableBitmap(myBitmap), key);
                } else {
                    path = ObjectDiskCacher.storeBitmap(myBitmap, key);
                }

                // A null path means the write failed, so no record is made.
                if (path != null) CacheUtils.recordCachedImage(cacheType, key, objectId);

                myBitmap.recycle();

            } catch (IllegalStateException e) {
                Utils.printOrSendException(e);
            }
        }
    }


    /**
     * Left empty, so a failed fetch writes nothing and adds no record.
     */
    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }


}
