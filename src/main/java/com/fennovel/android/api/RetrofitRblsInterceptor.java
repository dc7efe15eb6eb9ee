package com.fennovel.android.api;

import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.FennoVelRequestUtils;

import retrofit.RequestInterceptor;

/**
 * Adds custom headers to retrofit GET/POST requests before they are dispatched.
 */
public class RetrofitRblsInterceptor implements RequestInterceptor {

    private final boolean includeAppHeader;

    /**
     * @param includeAppHeader If true, it includes an extra header to indicate the request is done from an app.
     */
    public RetrofitRblsInterceptor(boolean includeAppHeader) {
        this.includeAppHeader = includeAppHeader;
    }

    /**
     * Runs for every request made through the adapter, so the session id is read fresh each time.
     */
    @Override
    public void intercept(RequestFacade request) {
        //Add session id cookie.
        request.addHeader("Cookie" , "sessionid=" + RebelUserInfo.getSessionId());
        // Without the flag, requests carry only the session cookie plus whatever configureApache
        // adds.
        if (includeAppHeader) {
            request.addHeader("X-RMApp", "Android/1.0.7");
        }
        FennoVelRequestUtils.configureApache(request);
    }
}
