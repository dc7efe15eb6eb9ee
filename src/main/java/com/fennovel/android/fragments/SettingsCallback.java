/*
 * Second step after ProviderInfoCallback when no cached settings existed. It receives freshly
 * fetched Settings and passes them, with the provider info held from the first step, to
 * updateAddButtons on the parent callback's fragment. On failure it shows a connection-problem
 * snackbar if the fragment still has an activity.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class SettingsCallback implements Callback {
  final ProviderInfoCallback parentCallback;
  final GetProviderInfoResponse response;

  SettingsCallback(ProviderInfoCallback parentCallback,
      GetProviderInfoResponse response) {
    this.parentCallback = parentCallback;
    this.response = response;
  }

  @Override
  public final void success(Object o, Response response2) {
    Settings settings = (Settings)o;
    // Reads the fragment through the parent callback, so both steps update the same
    // ContentandFeedsFragment.
    ContentandFeedsFragment.updateAddButtons(parentCallback.contentFragment, response, settings);
  }

  @Override
  public final void failure(RetrofitError error) {
    if (parentCallback.contentFragment.getActivity() == null) {
      return;
    }
    RMStyle.RMSnackBar(parentCallback.contentFragment.getActivity().findViewById(android.R.id.content),
        R.string.connection_problem,
        RMStyle.RMSnackbarStyle.ALERT).show();
  }
}
