/*
 * Finishes a cover image upload. Either outcome clears isUploading. On success the response is
 * stored as coverImageResponse, toggleCoverButtons(true) is called and the response is logged.
 */
package com.fennovel.android.activities.post;

import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class UploadImageCallback implements Callback<UploadImageResponse> {
    final EditPostActivity editPostActivity;

    UploadImageCallback(EditPostActivity editPostActivity) {
        this.editPostActivity = editPostActivity;
    }

    public final void failure(RetrofitError error) {
        // Cleared on failure too, so a failed upload does not leave the activity marked as
        // uploading.
        editPostActivity.isUploading = false;
    }

    public final void success(UploadImageResponse uploadImageResponse, Response response) {
        editPostActivity.isUploading = false;
        editPostActivity.coverImageResponse = uploadImageResponse;
        editPostActivity.toggleCoverButtons(true);
        Utils.Log("Upload after search:" + editPostActivity.coverImageResponse.toString());
    }
}
