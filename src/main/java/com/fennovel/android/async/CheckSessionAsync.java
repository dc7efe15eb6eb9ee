package com.fennovel.android.async;

import android.app.Activity;

import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;

/**
 * Asks the server whether the stored session is still valid. When it is not, the user is logged
 * out and ReloginLogoutListener sends them to Login.
 */
public class CheckSessionAsync extends AsyncTask<Void, Void, Boolean> {

    final Activity activity;

    public CheckSessionAsync(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Without a session there is nothing to check.
        return !RebelUserInfo.isUserLogged() || RebelUserInfo.checkSession();
    }

    @Override
    protected void onPostExecute(Boolean sessionValid) {
        super.onPostExecute(sessionValid);
        if (!sessionValid) {
            RebelUserInfo.logoutUser(activity, new ReloginLogoutListener(this));
        }
    }
}
