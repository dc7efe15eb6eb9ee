package com.fennovel.android.util;

import android.util.Log;

import com.fennovel.android.api.notifications.GetNotificationsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of sending the registration id to the backend. Only logged.
 */
final class DeviceUpdateCallback implements Callback<GetNotificationsResponse> {

    @Override
    public void success(GetNotificationsResponse getNotificationsResponse, Response response) {
        Log.i("GCMUtils", "Device registered on the backend");
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.printOrSendLog("Device registration on the backend failed: " + error.getMessage());
    }
}
