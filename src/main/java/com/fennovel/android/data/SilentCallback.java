/*
 * Retrofit callback whose success and failure handlers both do nothing, so the outcome of the
 * request is dropped.
 */
package com.fennovel.android.data;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SilentCallback implements Callback
{
    public final void failure(RetrofitError error) {}
    
    public final void success(Object object, Response response) {}
}
