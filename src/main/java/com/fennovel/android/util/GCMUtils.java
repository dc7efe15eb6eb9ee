/*
 * Manages the device's Google Cloud Messaging registration id. The id and the app version code it
 * was saved under are kept in private preferences, and the backend notification service is asked
 * to add or remove the device token. registerDeviceForGCM checks Play Services, loads the stored
 * id into the shared static field, and starts a GcmRegistrationTask when none is stored.
 * checkAppVersion compares the stored version with the current one and asks the backend to remove
 * the device when they differ.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fennovel.android.MyApp;
import com.fennovel.android.api.RebelfitAdapter;
import com.fennovel.android.api.notifications.Device;
import com.fennovel.android.api.notifications.NotificationServices;

public class GCMUtils {

    /**
     * Read by sendRegistrationIdToBackend, so it must be set first; registerDeviceForGCM fills it
     * from preferences.
     */
    static String registrationId;
    static GoogleCloudMessaging gcm;

    /**
     * Removes both keys, so getRegistrationId returns "" afterwards and checkAppVersion sees a
     * changed version.
     */
    static void clearRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        Log.i("GCMUtils", "Removing regId on app version " + getAppVersion(context));
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("registration_id");
        editor.remove("appVersion");
        editor.apply();
    }

    /**
     * Saved together with the current version code, which checkAppVersion later compares against.
     */
    static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i("GCMUtils", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    /**
     * Does nothing while offline; the reply goes to DeviceUpdateCallback.
     */
    static void sendRegistrationIdToBackend() {
        if (MyApp.isConnected()) {
            NotificationServices.NotificationService service = RebelfitAdapter.getRestAdapter()
                    .create(NotificationServices.NotificationService.class);
            Device device = new Device();
            device.setDeviceToken(registrationId);
            service.updateDevice(device, new DeviceUpdateCallback());
        }
    }

    public static void registerDeviceForGCM() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(MyApp.getApp()) == ConnectionResult.SUCCESS) {
            gcm = GoogleCloudMessaging.getInstance(MyApp.getApp());
            registrationId = getRegistrationId(MyApp.getApp());
            // getRegistrationId returns "" when nothing is stored, the only case that starts a
            // registration.
            if (registrationId.isEmpty()) {
                new GcmRegistrationTask().execute(null, null, null);
            }
        } else {
            Log.i("GCMUtils", "No valid Google Play Services APK found.");
        }
    }

    /**
     * Sends the stored id, or "" if none, and passes runnable on to DeviceRemoveCallback.
     */
    public static void deRegisterDeviceFromGCM(Runnable runnable) {
        NotificationServices.NotificationService service = RebelfitAdapter
                .getRestAdapter().create(NotificationServices.NotificationService.class);
        Device device = new Device();
        device.setDeviceToken(getRegistrationId(MyApp.getApp()));
        service.removeDevice(device, new DeviceRemoveCallback(runnable));
    }

    public static void checkAppVersion(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        // Integer.MIN_VALUE as the default means a missing stored version counts as a change.
        // Example: stored 6 and current 7 send a remove request for the stored id, but only when
        // connected.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Utils.printOrSendLog("App version changed");
            if (MyApp.isConnected()) {
                NotificationServices.NotificationService service = RebelfitAdapter.getRestAdapter()
                        .create(NotificationServices.NotificationService.class);
                Device device = new Device();
                device.setDeviceToken(getRegistrationId(MyApp.getApp()));
                service.removeDevice(device, new VersionChangeRemoveCallback());
            }
        }
    }

    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        return registrationId;
    }

    /**
     * Reads versionCode of the app's own package; a NameNotFoundException is rethrown unchecked.
     */
    static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * All values live in a private preferences file named after the class, "GCMUtils".
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(GCMUtils.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
