/*
 * Takes a Google image search result and sets the cover from its image URL through
 * setCoverFromUrl, clearing isGifCover first; a failed request changes nothing.
 */
package com.fennovel.android.activities.post;

import com.fennovel.android.api.image_search.GetGoogleImageSearchResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class GoogleImageSearchCallback implements Callback<GetGoogleImageSearchResponse> {
    final EditPostActivity editPostActivity;

    GoogleImageSearchCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void failure(RetrofitError error) {
    }

    public final void success(GetGoogleImageSearchResponse searchResponse, Response response) {
        // Reset here because GiphyCallback sets this flag to true for its own covers.
        editPostActivity.isGifCover = false;
        String imageUrl = searchResponse.getImageUrl();
        editPostActivity.setCoverFromUrl(imageUrl);
    }
}
