package com.fennovel.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;

import com.fennovel.android.activities.Login;
import com.fennovel.android.data.RebelUserInfo;

import java.util.List;

/**
 * Builders for the intents the app starts outside its own screens.
 */
public class IntentUtils {

    private IntentUtils() {}

    /**
     * Sends the user to the login screen, clearing the task, when nobody is logged in. Does nothing
     * for a logged-in user. Returns true when the login screen was started.
     */
    public static boolean loginRequired(Context context) {
        if (RebelUserInfo.isUserLogged()) {
            return false;
        }
        Intent login = new Intent(context, Login.class);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
        return true;
    }

    /**
     * A VIEW intent for the url, opened by whichever app handles it, for example the browser.
     */
    public static Intent getIntentLinkOpener(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Lets the browser reuse one window for links opened by this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        return intent;
    }

    /**
     * A VIEW intent bound to the installed Twitter app, or null when it is not installed. The
     * caller sets the data.
     */
    public static Intent findTwitterClient(Context context) {
        final String twitterPackage = "com.twitter.android";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
        intent.setPackage(twitterPackage);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty()) {
            return null;
        }
        intent.setData(null);
        return intent;
    }
}
