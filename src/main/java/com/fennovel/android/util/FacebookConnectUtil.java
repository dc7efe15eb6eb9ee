package com.fennovel.android.util;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Starts the Facebook SDK login. The activity must implement FacebookSSO.OnFacebookConnectListener
 * and pass its activity results to the callback manager.
 */
public class FacebookConnectUtil {

    private FacebookConnectUtil() {}

    /**
     * A granted token goes on to FacebookSSO; a cancelled or failed login falls back to the web
     * login page (see FacebookLoginCallback).
     */
    public static void connect(Activity activity, CallbackManager callbackManager) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback(activity));
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }
}
