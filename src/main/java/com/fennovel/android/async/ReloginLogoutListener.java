/*
 * Sends the user back to the Login screen once a logout finishes, using the activity held by the
 * given CheckSessionAsync: it shows the relogin_needed toast on the UI thread, starts Login in a
 * cleared new task and finishes the current activity.
 */
package com.fennovel.android.async;

import android.content.Intent;
import android.widget.Toast;

import com.fennovel.android.R;
import com.fennovel.android.activities.Login;
import com.fennovel.android.data.RebelUserInfo;

final class ReloginLogoutListener implements RebelUserInfo.LogoutListener {
    final CheckSessionAsync checkSession;

    ReloginLogoutListener(CheckSessionAsync checkSession) {
        this.checkSession = checkSession;
    }

    @Override
    public final void onLogoutCompleted() {

        Intent loginIntent = new Intent(checkSession.activity, Login.class);
        // The clear flags drop the existing back stack, so Back cannot return to the logged-out
        // screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

        // Logout completes on a background thread, and a toast can only be made on the UI thread.
        checkSession.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(checkSession.activity, checkSession.activity.getString(R.string.relogin_needed), Toast.LENGTH_LONG).show();
            }
        });
        checkSession.activity.startActivity(loginIntent);
        checkSession.activity.finish();
    }
}
