/*
 * Takes a Giphy search result and uses its first image as the post cover. The downsampled preview
 * goes into mGifImage, the original image URL goes to setCoverFromUrl, and isGifCover is set to
 * true. A failed request or an empty result changes nothing.
 */
package com.fennovel.android.activities.post;

import com.fennovel.android.api.image_search.GiphyResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class GiphyCallback implements Callback<GiphyResponse> {
    final EditPostActivity editPostActivity;

    GiphyCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void failure(RetrofitError error) {
    }

    public final void success(GiphyResponse giphyResponse, Response response) {
        // Only the first entry of a non-empty list is used; the rest are ignored.
        if ((giphyResponse.data != null) && (giphyResponse.data.size() > 0)) {
            GiphyResponse.ImageData imageData = giphyResponse.data.get(0);
            editPostActivity.isGifCover = true;
            GiphyResponse.GiphyImage originalImage = imageData.images.original;
            String downsampledImageWebp = imageData.images.fixedHeightDownsampled.webp;

            // The preview uses the downsampled WebP URL and falls back to the downsampled url when
            // Utils.isEmpty reports the WebP one empty.
            if (!Utils.isEmpty(downsampledImageWebp)) {
                editPostActivity.mGifImage.setImageUrl(downsampledImageWebp);
            } else {
                editPostActivity.mGifImage.setImageUrl(imageData.images.fixedHeightDownsampled.url);
            }
            String originalImageUrl = originalImage.url;
            editPostActivity.setCoverFromUrl(originalImageUrl);
        }
    }
}
