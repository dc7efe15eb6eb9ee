package com.fennovel.android.util;

import com.fennovel.android.MyApp;
import com.fennovel.android.api.notifications.RemoveDeviceResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Result of removing the device from the backend at logout. Either way the stored registration id
 * is cleared, so the next login registers again, and the logout goes on: the runnable is started
 * on a new thread.
 */
final class DeviceRemoveCallback implements Callback<RemoveDeviceResponse> {
    final Runnable runnable;

    DeviceRemoveCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void success(RemoveDeviceResponse removeDeviceResponse, Response response) {
        finish();
    }

    @Override
    public void failure(RetrofitError error) {
        Utils.printOrSendLog("Device removal on the backend failed: " + error.getMessage());
        finish();
    }

    private void finish() {
        GCMUtils.clearRegistrationId(MyApp.getApp());
        new Thread(runnable).start();
    }
}
