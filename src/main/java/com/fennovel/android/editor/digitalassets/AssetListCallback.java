/*
 * Carries the reply to an asset-list request back to its DigitalAssetsFragment. On success the
 * items go to handleResponse, only while created is false, and then to showAssets, and the refresh
 * is ended. On failure the refresh is ended and a snackbar shows the server's error text or a
 * generic connection message.
 */
package com.fennovel.android.editor.digitalassets;

import com.fennovel.android.R;
import com.fennovel.android.api.images.AssetResponse;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AssetListCallback implements Callback {
    final DigitalAssetsFragment fragment;

    AssetListCallback(DigitalAssetsFragment fragment) {
        this.fragment = fragment;
    }

    public final void success(Object obj, Response response) {
        AssetResponse assetResponse = (AssetResponse) obj;
        // Replies that arrive after the fragment is detached are ignored, since getActivity and
        // getString need an attached fragment.
        if (fragment.isAdded()) {
            if (!fragment.created) {
                fragment.handleResponse(assetResponse.items);
            }
            fragment.showAssets(assetResponse.items);
            fragment.dataRefreshed();
        }
    }

    public final void failure(RetrofitError retrofitError) {
        if (fragment.isAdded()) {
            fragment.dataRefreshed();
            if (retrofitError.getBody() instanceof AssetResponse) {
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(16908290), ((AssetResponse) retrofitError.getBody()).error, RMStyle.RMSnackbarStyle.ALERT).show();
            } else {
                RMStyle.RMSnackBar(fragment.getActivity().findViewById(16908290), fragment.getString(R.string.connection_problem), RMStyle.RMSnackbarStyle.ALERT).show();
            }
        }
    }
}
