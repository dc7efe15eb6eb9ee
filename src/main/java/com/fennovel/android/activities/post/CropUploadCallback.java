/*
 * Handles the reply of the crop upload. Both outcomes first close the progress dialog. Success
 * hands the reply back with RESULT_OK and ends the activity, while failure reports the error and
 * shows a long connection-problem toast.
 */
package com.fennovel.android.activities.post;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.fennovel.android.R;
import com.fennovel.android.api.images.UploadImageResponse;
import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Returns the image with its new crops to the caller as "uploadImageResponse" and closes the crop
 * tool. A failure keeps the tool open.
 */
final class CropUploadCallback implements Callback<UploadImageResponse> {
    final CropToolActivity cropToolActivity;

    CropUploadCallback(CropToolActivity cropToolActivity) {
        this.cropToolActivity = cropToolActivity;
    }

    public final void success(UploadImageResponse uploadImageResponse, Response response) {
        dismissProgress();
        Intent result = new Intent();
        result.putExtra("uploadImageResponse", uploadImageResponse);
        cropToolActivity.setResult(Activity.RESULT_OK, result);
        cropToolActivity.finish();
    }

    public final void failure(RetrofitError error) {
        dismissProgress();
        // Unlike success, nothing calls finish here, so the activity and its crops stay where they
        // are.
        Utils.printOrSendException(error);
        Toast.makeText(cropToolActivity, R.string.connection_problem, Toast.LENGTH_LONG).show();
    }

    /**
     * Both success and failure call this first, so it checks for a dialog that was never created
     * or is no longer showing.
     */
    private void dismissProgress() {
        if (cropToolActivity.progressDialog != null && cropToolActivity.progressDialog.isShowing()) {
            cropToolActivity.progressDialog.dismiss();
        }
    }
}
