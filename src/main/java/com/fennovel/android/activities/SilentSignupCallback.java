/*
 * Middle step of the silent login chain. If the signup succeeds, it logs in again with the
 * credentials held by the SilentLoginCallback and hands the response to SilentLoginRetryCallback.
 */
package com.fennovel.android.activities;

import retrofit.Callback;

final class SilentSignupCallback implements Callback {
    final SilentLoginCallback loginCallback;

    SilentSignupCallback(SilentLoginCallback loginCallback)
    {
        super();
        this.loginCallback = loginCallback;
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
        // The result is the raw Response, and only status 200 counts. A 201, for example, is
        // reported as a failure and no login is tried.
        if (((retrofit.client.Response) result).getStatus() == 200) {
            com.fennovel.android.util.Utils.printOrSendLog("SilentLoginTask sucess signup");
            SilentLoginRetryCallback retryCallback = new SilentLoginRetryCallback(this);
            this.loginCallback.loginApi.coreServices.login("login", this.loginCallback.email, this.loginCallback.password, retryCallback);
        } else {
            com.fennovel.android.util.Utils.printOrSendException(new Exception("couldn\'t create silent login"));
        }
        return;
    }
}
