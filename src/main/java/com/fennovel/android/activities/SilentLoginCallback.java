/*
 * First step of the silent login chain. A response with code 0 stores the session token, main site
 * id and user id in RebelUserInfo and reports the user id to the tracker. Any other code starts a
 * signup with the kept email, password and name through SilentSignupCallback, which logs in again.
 * Those fields are kept so the later steps can reuse them.
 */
package com.fennovel.android.activities;

import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.api.core.SignupBody;

import retrofit.Callback;

final class SilentLoginCallback implements Callback {
    final SilentLoginActivity.LoginTask loginApi;
    final String email;
    final String password;
    final String name;

    SilentLoginCallback(SilentLoginActivity.LoginTask loginApi, String email, String password, String name)
    {
        super();
        this.loginApi = loginApi;
        this.email = email;
        this.password = password;
        this.name = name;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        // A request failure is only logged; no signup is attempted.
        com.fennovel.android.util.Utils.printOrSendException(error);
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        NativeLoginResponse login = ((NativeLoginResponse) result);
        // Code 0 is the only success value; any other code, not just a missing account, leads to
        // signup.
        if (login.code == 0) {
            com.fennovel.android.data.RebelUserInfo.setSessionId(login.token);
            com.fennovel.android.data.RebelUserInfo.setMainSiteId(login.siteId);
            com.fennovel.android.data.RebelUserInfo.setUserId(login.userId);
            com.fennovel.android.util.Utils.Log(new StringBuffer().append("SilentLoginTask userId: ").append(login.userId).toString());
            // The tracker reads the user id back from RebelUserInfo, so it must come after
            // setUserId.
            com.fennovel.android.util.RMTracker.getInstance().trackUserId(String.valueOf(com.fennovel.android.data.RebelUserInfo.getUserId()));
        } else {
            // No account yet: sign up first, then log in again
            this.loginApi.coreServices.signup(new SignupBody(true, this.email, this.password, this.name), new SilentSignupCallback(this));
        }
        return;
    }
}
