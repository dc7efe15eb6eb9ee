package com.fennovel.android.activities.post;

import android.content.Intent;
import android.os.Parcelable;

import com.fennovel.android.async.NewPostIntentService;
import com.fennovel.android.data.RebelBlocObject;
import com.fennovel.android.data.RebelUserInfo;

/**
 * Puts the post into the extras NewPostIntentService reads and hands it over, which closes the
 * screen. Runs off the main thread. An edited post, draft or repost goes with its id, so the
 * service updates it instead of creating a new post.
 */
final class PostSaveRunnable implements Runnable {
    final EditPostActivity editPostActivity;

    PostSaveRunnable(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void run() {
        // Seconds since the epoch, as in buildPostJson.
        long time = System.currentTimeMillis() / 1000L;
        Intent intent = new Intent(editPostActivity, NewPostIntentService.class);
        intent.putExtra("coverImageUploaded", editPostActivity.coverImageResponse);
        intent.putParcelableArrayListExtra("images", editPostActivity.coverImages);
        intent.putExtra("provider_id", editPostActivity.providerId);
        intent.putExtra("is_user_site_owner", true);
        intent.putExtra("is_manually_edited", true);
        intent.putExtra("isDraft", editPostActivity.isDraft);
        intent.putExtra("isSavedDraft", editPostActivity.isSavedDraft);
        intent.putExtra("isRepost", editPostActivity.isRepost);
        intent.putExtra("created_ts", time);
        intent.putExtra("since_id", time);
        intent.putExtra("user_id", RebelUserInfo.getUserId());
        intent.putExtra("headline", editPostActivity.mHeadline.getText().toString());
        intent.putExtra("body", editPostActivity.mBody.toHtml());
        intent.putExtra("tags", editPostActivity.tags);
        intent.putExtra("direct_links_out", editPostActivity.directLinkOut);
        intent.putExtra("subpages", editPostActivity.subpageIds);
        intent.putExtra("original_url", editPostActivity.originalUrl);
        intent.putExtra("raw_share_url", editPostActivity.rawShareUrl);
        intent.putExtra("video", editPostActivity.videoUrl);
        intent.putExtra("iframe_height", editPostActivity.iframeHeight);

        // New posts go to the current site. Edits and reposts keep the post's own site.
        RebelBlocObject post = editPostActivity.post;
        if (post == null) {
            intent.putExtra("site_id", editPostActivity.siteId);
        } else {
            intent.putExtra("site_id", post.getSite_id());
            intent.putExtra("post_id", post.getId());
            intent.putExtra("postIdToEdit", post.getId());
            intent.putExtra("post_url", post.getPost_url());
            intent.putExtra("provider_post_id", post.getProvider_post_id());
            intent.putExtra("rebelbloc", (Parcelable) post);
        }

        // A repost is stuck to the current site; no source subpage is sent as 0.
        if (editPostActivity.isRepost && editPostActivity.siteId > 0 && editPostActivity.siteName != null) {
            intent.putExtra("check_duplicates", false);
            intent.putExtra("stick_to_site_id", editPostActivity.siteId);
            intent.putExtra("stick_to_site_name", editPostActivity.siteName);
            intent.putExtra("from_subpage", editPostActivity.subpageId < 0 ? 0 : editPostActivity.subpageId);
        }

        editPostActivity.sendPostAndFinish(intent);
    }
}
