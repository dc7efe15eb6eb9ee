package com.fennovel.android.util;

import com.fennovel.android.MyApp;
import com.fennovel.android.api.notifications.RemoveDeviceResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of removing the device registered by an older app version. Once removed, the id is
 * cleared and the device registers again, which stores the current version. A failure is logged
 * and the next start tries again.
 */
final class VersionChangeRemoveCallback implements Callback<RemoveDeviceResponse> {

    @Override
    public void success(RemoveDeviceResponse removeDeviceResponse, Response response) {
        GCMUtils.clearRegistrationId(MyApp.getApp());
        GCMUtils.registerDeviceForGCM();
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.printOrSendLog("Device removal after a version change failed: " + error.getMessage());
    }
}
