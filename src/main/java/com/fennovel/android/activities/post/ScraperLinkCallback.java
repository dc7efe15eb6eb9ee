package com.fennovel.android.activities.post;

import android.view.View;

import com.fennovel.android.api.scraper.ScraperResult;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fills the post from a scraped link: the link becomes the original URL, its first video the
 * post's video, and its first image the cover. A page without images starts a cover search on its
 * title. A cover is only filled while none is shown and cover search is allowed.
 */
final class ScraperLinkCallback implements Callback<ScraperResult> {
    final EditPostActivity editPostActivity;

    ScraperLinkCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void success(ScraperResult result, Response response) {
        editPostActivity.setmOriginalUrl(result.url);

        if (!Utils.isEmpty(result.videos)) {
            ScraperResult.VideoScraped video = result.videos.get(0);
            editPostActivity.videoUrl = Utils.isEmpty(video.embed_url) ? video.url : video.embed_url;
            editPostActivity.iframeHeight = video.iframe_height;
        }

        if (Utils.isEmpty(result.images)) {
            editPostActivity.searchCoverImage(result.title);
        } else if (editPostActivity.allowCoverSearch
                && editPostActivity.mCoverImage.getVisibility() != View.VISIBLE) {
            editPostActivity.isGifCover = false;
            editPostActivity.setCoverFromUrl(result.images.get(0).url);
        }
    }

    /**
     * The post stays as it was.
     */
    public final void failure(RetrofitError error) {
        Utils.printOrSendException(error);
    }
}
