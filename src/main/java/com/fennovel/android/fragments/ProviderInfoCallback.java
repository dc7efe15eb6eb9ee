/*
 * First step in refreshing the feed add buttons. Provider info arrives here and is combined with
 * the user's settings in ContentandFeedsFragment.updateAddButtons. Cached settings are used
 * directly; otherwise the settings are refreshed and SettingsCallback finishes the job. A failure
 * in either step shows a connection-problem snackbar if an activity remains.
 */
package com.fennovel.android.fragments;

import com.fennovel.android.R;
import com.fennovel.android.api.core.Settings;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.frontend.RMStyle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class ProviderInfoCallback implements Callback {
  final ContentandFeedsFragment contentFragment;

  ProviderInfoCallback(ContentandFeedsFragment contentFragment) {
    this.contentFragment = contentFragment;
  }

  @Override
  public final void success(Object o, Response response) {
    GetProviderInfoResponse rsp = (GetProviderInfoResponse)o;
    Settings settings = RebelUserInfo.getCachedSettings();
    if (settings != null) {
      ContentandFeedsFragment.updateAddButtons(contentFragment, rsp, settings);
    } else {
      // The provider response is handed to SettingsCallback, so it does not have to be requested
      // again once the settings arrive.
      RebelUserInfo.refreshSettings(contentFragment.getActivity(),
          new SettingsCallback(this, rsp));
    }
  }

  @Override
  public final void failure(RetrofitError error) {
    if (contentFragment.getActivity() == null) {
      return;
    }
    RMStyle.RMSnackBar(contentFragment.getActivity().findViewById(android.R.id.content),
        R.string.connection_problem,
        RMStyle.RMSnackbarStyle.ALERT).show();
  }
}
