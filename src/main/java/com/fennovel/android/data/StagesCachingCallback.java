/*
 * Wraps a Retrofit callback for a list of stages. Each successful list is cached on disk per stage
 * id on a new thread and passed on unchanged. A 403 failure also logs the user out and then asks
 * for login. The optional delegate sees every success and failure.
 */
package com.fennovel.android.data;

import android.content.Context;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class StagesCachingCallback implements Callback {
  final Callback delegate;
  final Context context;
  final int stageId;

  StagesCachingCallback(int id, Callback delegate, Context context) {
    this.stageId = id;
    this.delegate = delegate;
    this.context = context;
  }

  @Override
  public final void success(Object object, Response response) {
    final List list = (List)object;
    // The disk write runs alongside the delegate call, so the cache may not be updated yet when
    // the delegate returns.
    new Thread(new StagesStoreTask(this, list)).start();
    if (this.delegate != null) {
      this.delegate.success(list, response);
    }
  }

  @Override
  public final void failure(RetrofitError err) {
    // Network errors carry no Response, so only HTTP replies reach the 403 check; the delegate is
    // told of the failure either way.
    if (err.getResponse() != null) {
      if (err.getResponse().getStatus() == 403) {
        RebelUserInfo.logoutUser(context, new LoginRequiredLogoutListener(this));
      }
    }
    if (this.delegate != null) {
      this.delegate.failure(err);
    }
  }
}
