/*
 * Finishes an asset save started from EditAssetFragment. Success, while the fragment is attached,
 * deletes the temporary files, sets result -1 with an empty Intent and finishes the activity;
 * failure logs the message and shows the server's error text when the body is an
 * AssetResponse.Asset.
 */
package com.fennovel.android.editor.digitalassets;

import android.content.Intent;

import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.util.Utils;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SaveAssetCallback implements Callback {
    final EditAssetFragment fragment;

    SaveAssetCallback(EditAssetFragment fragment) {
        this.fragment = fragment;
    }

    public final void success(Object obj, Response response) {
        if (this.fragment.isAdded()) {
            this.fragment.deleteTempFiles();
            this.fragment.getActivity().setResult(-1, new Intent());
            this.fragment.getActivity().finish();
        }
    }

    public final void failure(RetrofitError retrofitError) {
        Utils.Log(retrofitError.getMessage());
        // Temporary files are deleted before the isAdded check, so a failed save cleans up even
        // when the fragment is already detached.
        this.fragment.deleteTempFiles();
        if (this.fragment.isAdded() && (retrofitError.getBody() instanceof AssetResponse.Asset)) {
            RMStyle.RMSnackBar(this.fragment.getActivity().findViewById(16908290), ((AssetResponse.Asset) retrofitError.getBody()).error, RMStyle.RMSnackbarStyle.ALERT).show();
        }
    }
}
