/*
 * Downloads images through the Fresco pipeline and keeps them on disk for the front page, the
 * widget or bookmarked posts. prefetchImage turns the URL into a URL-encoded key and looks for an
 * existing file through ObjectDiskCacher. If one exists, it only records it; otherwise it starts
 * an asynchronous fetch whose BitmapCacheSubscriber writes the file and then records it. Bookmarks
 * also store the post itself, keyed by its id. clean later removes the records and files of one
 * type.
 */
package com.fennovel.android.cache;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fennovel.android.CacheImage;
import com.fennovel.android.R;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.BackgroundExecutorSupplier;
import com.fennovel.android.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CacheUtils {

    /**
     * The type chooses both the disk format (serialized object for widget, JPEG for the others)
     * and which record list in RebelUserInfo the image joins.
     */
    public static final int CACHE_IMAGE_TYPE_FRONTPAGE = 0;
    public static final int CACHE_IMAGE_TYPE_WIDGET = 1;
    public static final int CACHE_IMAGE_TYPE_BOOKMARK = 2;

    private static void prefetchImagesFromHtml(int type, Context context, String htmlDoc, long objectId) {

        // A null body parses as an empty document with no img elements, so nothing is fetched.
        if (htmlDoc == null) htmlDoc = "";

        Document doc = Jsoup.parse(htmlDoc);

        Elements mElements = doc.select("img");

        for (Element mElement : mElements) {

            String url = mElement.attr("src");

            if (!Utils.isEmpty(url)) {
                prefetchImage(type, context, url, objectId);
            }

        }
    }

    public static void prefetchBody(int type, Context context, RebelBlocObject article) {
        prefetchImagesFromHtml(type, context, article.getDescription(), article.getId());
    }

    public static void prefetchImage(int type, Context context, String imageUrl, long objectId) {
        // The -1 sizes fail the positive-size check below, so the image is fetched without
        // resizing.
        prefetchImage(type, context, imageUrl, -1, -1, objectId);
    }

    public static void storeBookmarkPost(Context context, RebelBlocObject object) {

        // The post is keyed by its id in decimal, e.g. id 42 is stored and later recovered under
        // "42".
        ObjectDiskCacher.storeObject(object, String.valueOf(object.getId()));

        //image cache
        boolean isTablet = context.getResources().getBoolean(R.bool.tablet);

        // cache little images
        String imageUrl = object.getFrontpageImage(isTablet);
        prefetchImage(CACHE_IMAGE_TYPE_BOOKMARK, context, imageUrl, object.getId());

        // cache big images
        imageUrl = object.getBigImage(isTablet);
        prefetchImage(CACHE_IMAGE_TYPE_BOOKMARK, context, imageUrl, object.getId());

        String description = object.getDescription();
        prefetchImagesFromHtml(CACHE_IMAGE_TYPE_BOOKMARK, context, description, object.getId());

    }

    public static RebelBlocObject recoverBookmarkPost(long id) {
        return (RebelBlocObject) ObjectDiskCacher.recoverObject(String.valueOf(id));
    }


    /**
     * Returns before the file is written, since the fetch completes later on a background
     * executor. Callers cannot expect the image on disk when this method returns.
     */
    public static void prefetchImage(int type, Context context, String imageUrl, int maxWidth,
                                     int maxHeight, long objectId) {

        if (imageUrl == null) return;

        final String myUrl = imageUrl;
        Uri myUri = Uri.parse(myUrl);
        String fileName;

        try {
            fileName = URLEncoder.encode(myUri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }

        //if image was already downloaded
            /*for widgets the type SerializableBitmap is needed, so other verification is made*/
        if (type == CACHE_IMAGE_TYPE_WIDGET) {
            if (ObjectDiskCacher.recoverObject(fileName) != null) {
                // An image already on disk is still recorded, so a new object id that uses it is
                // added without a second download.
                recordCachedImage(type, fileName, objectId);
                return;
            }
        } else {
            if (ObjectDiskCacher.recoverBitmapUri(fileName) != null) {
                recordCachedImage(type, fileName, objectId);
                return;
            }
        }

        //if not downloaded, go for it
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(myUri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);

        // Resizing needs both bounds, e.g. 300 by 0 fetches at full size.
        if (maxWidth > 0 && maxHeight > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(maxWidth, maxHeight));
        }

        ImageRequest imageRequest = requestBuilder.build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        BaseBitmapDataSubscriber subscriber = new BitmapCacheSubscriber(type, fileName, objectId);
        // The subscriber runs on the background executor, so all disk writes and recording happen
        // off the calling thread.
        dataSource.subscribe(subscriber, BackgroundExecutorSupplier.getInstance().forBackgroundTasks());

    }

    /**
     * Any type value other than the three constants is ignored and nothing is recorded.
     */
    static void recordCachedImage(int type, String fileName, long objectId) {
        if (type == CACHE_IMAGE_TYPE_FRONTPAGE) {
            RebelUserInfo.addFrontpageCacheImage(fileName, objectId, true);
        } else if (type == CACHE_IMAGE_TYPE_WIDGET) {
            RebelUserInfo.addWidgetCacheImage(fileName, objectId, true);
        } else if (type == CACHE_IMAGE_TYPE_BOOKMARK) {
            RebelUserInfo.addBookmarkCacheImage(fileName, objectId, true);
        }
    }

    /**
     * The record list is read before the records are removed, so its file names are still
     * available for deleting the files. The bookmark type has no branch here, so clean does
     * nothing for it.
     */
    public static void clean(int type) {
        if (type == CACHE_IMAGE_TYPE_FRONTPAGE) {
            List<CacheImage> toClean = RebelUserInfo.getCacheImages(true, false, false);
            RebelUserInfo.removeCacheImages(true, false, false);
            for (CacheImage obj : toClean) {
                // Front page images were stored as JPEG files, so they are deleted from the image
                // namespace.
                if (obj != null) ObjectDiskCacher.removeBitmapObject(obj.getUrl());
            }
        } else if (type == CACHE_IMAGE_TYPE_WIDGET) {
            List<CacheImage> toClean = RebelUserInfo.getCacheImages(false, true, false);
            RebelUserInfo.removeCacheImages(false, true, false);
            for (CacheImage obj : toClean) {
                // Widget images were stored as serialized objects, so they are deleted from the
                // object namespace.
                if (obj != null) ObjectDiskCacher.removeObject(obj.getUrl());
            }
        }
    }

}
