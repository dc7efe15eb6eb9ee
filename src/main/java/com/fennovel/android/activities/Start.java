/*
 * Decides at launch where to send the user, shows no screen of its own, and then finishes. It
 * opens a login screen when the user isn't logged in and login is required, or when the saved
 * "finish_silent_login_process" flag is false. The silentLogin resource flag chooses
 * SilentLoginActivity or Login. Otherwise it opens RebelSite with "force_load_river".
 */
package com.fennovel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fennovel.android.R;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.data.WhiteLabelHelper;
import com.fennovel.android.util.RMTracker;

public class Start extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The resource value is only the default until the preference is stored. E.g. a logged-in
        // user with this flag false is still sent to login.
        boolean finishSilentLogin = sharedPreferences.getBoolean("finish_silent_login_process", getResources().getBoolean(R.bool.finish_silent_login_process));

        if ((!RebelUserInfo.isUserLogged() && WhiteLabelHelper.isLoginRequired()) || !finishSilentLogin) {

            if (getResources().getBoolean(R.bool.silentLogin)) {
                final Intent silentLogin = new Intent(this, SilentLoginActivity.class);
                silentLogin.putExtra("change_country", false);
                startActivity(silentLogin);
                silentLogin.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                overridePendingTransition(0, 0);
            } else {
                final Intent login = new Intent(this, Login.class);
                startActivity(login);
                login.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                overridePendingTransition(0, 0);
            }
        } else {
            if (RebelUserInfo.isUserLogged()) {
                RMTracker.getInstance().trackUserId(String.valueOf(RebelUserInfo.getUserId()));
            }
            final Intent rebelSite = new Intent(this, RebelSite.class);

            rebelSite.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            rebelSite.putExtra("force_load_river", true);
            startActivity(rebelSite);

            overridePendingTransition(0, 0);
        }

        // Start always finishes, so back never returns to this routing step.
        finish();
    }
}
