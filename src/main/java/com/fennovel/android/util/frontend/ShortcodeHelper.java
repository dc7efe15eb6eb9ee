package com.fennovel.android.util.frontend;

import android.content.Context;

import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.images.RMUploadImageServices;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.api.images.UploadUrlMainImageRequest;
import com.fennovel.android.util.Utils;

import retrofit.RetrofitError;

/**
 * Shortcodes for images in a post body.
 */
public class ShortcodeHelper {

    private ShortcodeHelper() {}

    /**
     * Registers the image at webSrc with the server's image library and returns its id there, or
     * -1 when the request fails. Blocks, so call it off the main thread.
     */
    public static int getRMImageId(Context context, String webSrc) {
        RMUploadImageServices service = RebelfitAdapter.getRestAdapter().create(RMUploadImageServices.class);
        try {
            UploadImageResponse response = service.upload(new UploadUrlMainImageRequest(webSrc, "local"));
            if (response != null && response.id > 0) {
                return (int) response.id;
            }
        } catch (RetrofitError e) {
            Utils.printOrSendLog("Image id lookup failed for " + webSrc + ": " + e.getMessage());
        }
        return -1;
    }

    /**
     * The shortcode that places a library image in a post, for example "[image 123]". An id that
     * is not positive gives "", so the caller keeps its img tag.
     */
    public static String getFennovelImageShortcode(int imageId) {
        return imageId > 0 ? "[image " + imageId + "]" : "";
    }
}
