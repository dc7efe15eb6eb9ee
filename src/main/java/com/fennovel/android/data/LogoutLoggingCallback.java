/*
 * Retrofit callback for a logout request that only logs the outcome through Utils.printOrSendLog,
 * adding the error message on failure and changing no other state.
 */
package com.fennovel.android.data;

import com.fennovel.android.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LogoutLoggingCallback
implements Callback
{
  public final void failure(RetrofitError error)
  {
    Utils.printOrSendLog("Logout error: " + error.getMessage());
  }
  
  public final void success(Object object, Response response)
  {
    Utils.printOrSendLog("Logout successful");
  }
}
