package com.fennovel.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the apps that can handle an intent and sends content to one of them.
 */
public class PackageManagerUtils {

    private PackageManagerUtils() {}

    /**
     * One activity able to handle an intent, with the label and icon to show for it.
     */
    public static class HandlerApp {
        public String package_name;
        public String activity_name;
        public CharSequence name;
        public Drawable icon;
    }

    /**
     * An intent carrying uri as its text, of the given MIME type, with title and subject as extras.
     */
    public static Intent getOpenURIIntent(String uri, String type, String action, String title, String subject) {
        Intent intent = new Intent(action);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, uri);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    /**
     * Every activity that resolves the intent, in the package manager's order.
     */
    public static ArrayList<HandlerApp> getHandlersForIntent(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        ArrayList<HandlerApp> apps = new ArrayList<>();
        if (infos == null) return apps;
        for (ResolveInfo info : infos) {
            HandlerApp app = new HandlerApp();
            app.package_name = info.activityInfo.packageName;
            app.activity_name = info.activityInfo.name;
            app.name = info.loadLabel(pm);
            app.icon = info.loadIcon(pm);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Starts the given activity with the same intent getOpenURIIntent builds.
     */
    public static void openUriExternal(String uri, String type, String packageName, String activityName, String action,
                                       String title, String subject, Context context) {
        Intent intent = getOpenURIIntent(uri, type, action, title, subject);
        intent.setClassName(packageName, activityName);
        context.startActivity(intent);
    }
}
