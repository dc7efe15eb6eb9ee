/*
 * Decides whether a newer app version exists and helps the user act on it. checkForUpdate reads
 * the installed versionName and picks the Play Store or web lookup from the installer package. It
 * blocks until that lookup's thread returns, then compares versions part by part. It reports the
 * result through the callback, along with whether the latest version equals the ignored one kept
 * in shared preferences. getInstallIntent then opens the store or web page.
 */
package com.fennovel.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fennovel.android.MyApp;
import com.fennovel.android.data.WhiteLabelHelper;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class VersionUtils {

    public interface UpdateCheckCallback {
        void updateChecked(
                boolean updateAvailable, boolean ignoreVersion,
                boolean isOnStore, String latestVersion);
    }

    // get install version
    // lookup lastest version
    // compare versions
    public static void checkForUpdate(final Context context, final UpdateCheckCallback callback) {
        String currentlyAppPackage = context.getPackageName();

        PackageManager packMan = context.getPackageManager();
        String packageInstallerId = packMan.getInstallerPackageName(context.getPackageName());

        // Only Play Store installs use the store lookup; sideloaded builds, whose installer can be
        // null, use the web lookup.
        boolean installedFromGooglePlay = "com.android.vending".equalsIgnoreCase(packageInstallerId);

        String currentVersion = getInstalledVersionName(context);
        String latestVersion = null;

        if (installedFromGooglePlay) latestVersion = fetchStoreVersion(currentlyAppPackage);
        else latestVersion = fetchWebVersion(currentlyAppPackage);

        String ignoredVersion = getIgnoredVersion();
        // When a lookup returns null, compareVersions gives 0, so updateAvail is false and ignore
        // is true whenever any ignored version is stored.
        boolean ignore = ignoredVersion != null && compareVersions(ignoredVersion, latestVersion) == 0;
        // An update is available only when the installed version compares strictly lower, e.g. 1.2
        // against 1.10 gives -1.
        boolean updateAvail = compareVersions(currentVersion, latestVersion) >= 0 ? false : true;
        callback.updateChecked(updateAvail, ignore, installedFromGooglePlay, latestVersion);
    }

    public static String getIgnoredVersion() {
        SharedPreferences prefs = MyApp.getApp().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
        // Null means no version has been ignored.
        return prefs.getString("ignore_version", null);
    }

    public static void setIgnoredVersion(String val) {
        SharedPreferences prefs = MyApp.getApp().getSharedPreferences("com.fennovel.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ignore_version", val);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the value at once.
        edit.apply();
    }

    public static Intent getInstallIntent(Context context, boolean isFromPlayStore) {
        String uri;

        if (isFromPlayStore) {
            String appPackageName = context.getPackageName();
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                uri = "market://details?id=" + appPackageName;
            } catch ( final PackageManager.NameNotFoundException e ) {
                uri = "https://play.google.com/store/apps/details?id=" + appPackageName;
            }
        } else {
            uri = WhiteLabelHelper.getWebSourceUrl();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        return intent;
    }

    private static String getInstalledVersionName(Context context) {
        String name = null;
        try {
            // Returns null, after logging, if the package can't be found.
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.printOrSendLog(e.getMessage());
        }
        return name;
    }

    private static String fetchStoreVersion(String packageName) {
        String latestVersion = null;
        // The lookup runs on a new thread, but get() has no timeout and blocks the caller until it
        // finishes, so a call on the UI thread stalls it for the whole lookup.
        FutureTask<String> play = new FutureTask<>(new StoreVersionTask(packageName));
        Thread t = new Thread(play);
        t.start();
        try {
            // An interruption or an exception thrown by the task is logged and yields null.
            latestVersion = play.get();
        } catch (InterruptedException e) {
            Utils.printOrSendLog(e.getMessage());
        } catch (ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
        }
        return latestVersion;
    }

    private static String fetchWebVersion(String packageName) {
        String latestVersion = null;
        // Same blocking pattern as fetchStoreVersion, but using the web lookup.
        FutureTask<String> webVersionLookup = new FutureTask<>(new PackageVersionLookup(packageName));
        Thread t = new Thread(webVersionLookup);
        t.start();
        try {
            latestVersion = webVersionLookup.get();
        } catch (InterruptedException e) {
            Utils.printOrSendLog(e.getMessage());
        } catch (ExecutionException e) {
            Utils.printOrSendLog(e.getMessage());
        }
        return latestVersion;
    }

    private static int compareVersions(String currentVersion, String latestVersion) {
        int result = 0;

        // Either version being null counts as equal, and 0 is returned.
        if (currentVersion != null && latestVersion != null) {
            String[] parts1 = currentVersion.split("\\.");
            String[] parts2 = latestVersion.split("\\.");
            // The shorter array is padded with "0" parts, so "1.2" and "1.2.0" compare equal.
            int diff = parts1.length - parts2.length;

            if (diff > 0) {
                int i = parts2.length;
                parts2 = Arrays.copyOf(parts2, parts1.length);
                for ( ;i < parts2.length; i++) {
                    parts2[i] = "0";
                }
            } else {
                if (diff < 0) {
                    int i = parts1.length;
                    parts1 = Arrays.copyOf(parts1, parts2.length);
                    for ( ;i < parts1.length; i++) {
                        parts1[i] = "0";
                    }
                }
            }

            try {
                for (int i=0; i < parts1.length; i++ ) {
                    // Identical text parts are skipped without parsing; differing parts are
                    // compared as integers, so "1.10" beats "1.9" and "01" equals "1".
                    if (!parts1[i].equals(parts2[i])) {
                        int part1 = Integer.parseInt(parts1[i]);
                        int part2 = Integer.parseInt(parts2[i]);
                        if (part1 != part2) {
                            result = part1 > part2 ? 1 : -1;
                            break;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // A differing part that is not numeric, e.g. "2-beta" against "3", is reported to
                // Crashlytics and the result stays 0, because no earlier part decided the
                // comparison.
                Utils.printOrSendException(e);
            }
        }

        return result;
    }
}
