/*
 * Handles the reply to deleting the asset at one adapter position. Success removes that position
 * from the adapter and shows a confirmation snackbar; failure logs the message and may show the
 * server's error text. The UI steps run only while the adapter's activity reference still returns
 * an activity.
 */
package com.fennovel.android.editor.digitalassets;

import android.app.Activity;

import com.fennovel.android.R;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class DeleteAssetCallback implements Callback {
    final DigitalAssetsFragment.DigitalAssetsAdapter adapter;
    final int position;

    DeleteAssetCallback(DigitalAssetsFragment.DigitalAssetsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void success(Object obj, Response response) {
        if (this.adapter.activityRef.get() != null) {
            this.adapter.removeItem(this.position);
            RMStyle.RMSnackBar(((Activity) this.adapter.activityRef.get()).findViewById(16908290), R.string.image_deleted, RMStyle.RMSnackbarStyle.CONFIRM).show();
        }
    }

    public final void failure(RetrofitError retrofitError) {
        Utils.Log(retrofitError.getMessage());
        // Only an error body parsed as AssetResponse.Asset produces a snackbar; other failures,
        // such as network errors with no parsed body, are only logged.
        if (this.adapter.activityRef.get() != null && (retrofitError.getBody() instanceof AssetResponse.Asset)) {
            RMStyle.RMSnackBar(((Activity) this.adapter.activityRef.get()).findViewById(16908290), ((AssetResponse.Asset) retrofitError.getBody()).error, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
