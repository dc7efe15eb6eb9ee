/*
 * Trades the first string passed to execute for a native login through a Retrofit service, running
 * the call off the UI thread. A successful login stores the session token, main site id and user
 * id in RebelUserInfo. The listener hears before the call starts, then gets the boolean outcome,
 * the signup flag and the raw response.
 */
package com.fennovel.android.async;

import android.content.Context;

import com.fennovel.android.api.core.CoreServices;
import com.fennovel.android.api.core.FacebookSSORequest;
import com.fennovel.android.api.core.NativeLoginResponse;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.AsyncTask;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.Utils;

import retrofit.RetrofitError;

public class FacebookSSO extends AsyncTask<String,Void,Boolean> {

    private OnFacebookConnectListener listener;
    /**
     * Set only when the server answers code 1, and read later in onPostExecute.
     */
    private boolean requiresSignup = false;
    private final CoreServices coreServices;

    private NativeLoginResponse loginResponse;

    public interface OnFacebookConnectListener {

        void onPreExecuteFacebookSSO();
        void onPostExecuteFacebookSSO(Boolean result, Boolean requiresSignUp, NativeLoginResponse loginResponse);

    }
    public FacebookSSO(Context context, OnFacebookConnectListener listener) {

        this.listener = listener;
        coreServices  = FennoVelRequestUtils.getRestAdapter().create(CoreServices.class);


    }

    @Override
    protected void onPreExecute(){
        listener.onPreExecuteFacebookSSO();
        super.onPreExecute();
    }
    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // On a RetrofitError the result is false, requiresSignup stays false and loginResponse
            // stays null.
            loginResponse = coreServices.facebookNativeLogin(new FacebookSSORequest(params[0]));
        } catch (RetrofitError e) {
            Utils.Log("ERROR");
            return false;
        }

        // Code 0 saves the session, code 1 returns false but flags signup, and any other code is a
        // plain failure.
        if(loginResponse.code == 0) {

            Utils.Log("CODE == 0");
            RebelUserInfo.setSessionId(loginResponse.token);
            RebelUserInfo.setMainSiteId(loginResponse.siteId);
            RebelUserInfo.setUserId(loginResponse.userId);
            return true;
        } else if(loginResponse.code == 1) {

            Utils.Log("CODE == 1");
            requiresSignup = true;
            return false;


        } else {
            Utils.Log("ERROR");
            return false;

        }

    }

    @Override
    protected void onPostExecute(Boolean result) {

        super.onPostExecute(result);
        // The listener must be non-null, since it is also called in onPreExecute.
        listener.onPostExecuteFacebookSSO(result, requiresSignup, loginResponse);


    }
}
