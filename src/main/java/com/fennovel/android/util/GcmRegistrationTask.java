package com.fennovel.android.util;

import android.util.Log;

import com.fennovel.android.MyApp;

import java.io.IOException;

/**
 * Registers the device with GCM off the main thread, sends the new id to the backend and stores
 * it. A failed registration is only logged; the next registerDeviceForGCM tries again.
 */
final class GcmRegistrationTask extends AsyncTask<Void, Void, String> {

    /**
     * The GCM sender id (the project number of the push service).
     */
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    protected String doInBackground(Void... params) {
        try {
            GCMUtils.registrationId = GCMUtils.gcm.register(SENDER_ID);
            GCMUtils.sendRegistrationIdToBackend();
            GCMUtils.storeRegistrationId(MyApp.getApp(), GCMUtils.registrationId);
            return "Device registered, registration ID=" + GCMUtils.registrationId;
        } catch (IOException ex) {
            return "Error :" + ex.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        Log.i("GCMUtils", msg);
    }
}
