/*
 * Last step of the silent login chain, reached after a successful signup. Code 0 stores the
 * session, main site and user ids in RebelUserInfo and reports the user id to the tracker; any
 * other code is reported as an exception.
 */
package com.fennovel.android.activities;

import com.fennovel.android.api.core.NativeLoginResponse;

import retrofit.Callback;

final class SilentLoginRetryCallback implements Callback {
    final SilentSignupCallback signupCallback;

    SilentLoginRetryCallback(SilentSignupCallback signupCallback)
    {
        super();
        this.signupCallback = signupCallback;
        return;
    }

    @Override
    public void failure(retrofit.RetrofitError error)
    {
        com.fennovel.android.util.Utils.printOrSendException(error);
        return;
    }

    @Override
    public void success(Object result, retrofit.client.Response response)
    {
        NativeLoginResponse login = ((NativeLoginResponse) result);
        // The stores here match SilentLoginCallback's success path, so either route leaves
        // RebelUserInfo in the same state.
        if (login.code == 0) {
            com.fennovel.android.data.RebelUserInfo.setSessionId(login.token);
            com.fennovel.android.data.RebelUserInfo.setMainSiteId(login.siteId);
            com.fennovel.android.data.RebelUserInfo.setUserId(login.userId);
            com.fennovel.android.util.Utils.Log(new StringBuffer().append("SilentLoginTask userId: ").append(login.userId).toString());
            com.fennovel.android.util.RMTracker.getInstance().trackUserId(String.valueOf(com.fennovel.android.data.RebelUserInfo.getUserId()));
        } else {
            // Unlike the first login step, a nonzero code here starts no further signup, so the
            // chain cannot loop.
            com.fennovel.android.util.Utils.printOrSendException(new Exception("couldn\'t create silent login"));
        }
        return;
    }
}
