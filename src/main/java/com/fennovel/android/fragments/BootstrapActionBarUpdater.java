/*
 * Applies a loaded provider-info response to the host activity's support action bar. It sets the
 * title when the title is non-empty. It loads a non-empty logo as the action bar icon through
 * FrescoUtils, sized by a dimension resource and made round or not by a boolean resource. Nothing
 * happens once the fragment has no activity.
 */
package com.fennovel.android.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.fennovel.android.R;
import com.fennovel.android.api.provider_info.GetProviderInfoResponse;
import com.fennovel.android.util.FrescoUtils;
import com.fennovel.android.util.Utils;

final class BootstrapActionBarUpdater implements Runnable {
  final BootstrapTabFragment fragment;
  
  final GetProviderInfoResponse response;
  
  BootstrapActionBarUpdater(BootstrapTabFragment fragment, GetProviderInfoResponse providerInfoResponse) {
	  this.fragment = fragment;
	  this.response = providerInfoResponse;
  }
  
  @Override
  public final void run() {
	  if (this.fragment.getActivity() != null) {
		  // This is set before the title and logo checks, so it becomes true even when both are
		  // empty.
		  this.fragment.providerInfoLoaded = true;
		  String title = this.response.getTitle();
		  String logo = this.response.getLogo();
		  ActionBar ab = ((AppCompatActivity)this.fragment.getActivity()).getSupportActionBar();
		  if (title != null && !title.isEmpty())
			  ab.setTitle(title);
		  if (!Utils.isEmpty(logo))
			  FrescoUtils.loadActionBarIcon(logo, (int)this.fragment.getResources().getDimension(R.dimen.actionbar_loaded_logo_size), this.fragment.getResources().getBoolean(R.bool.actionbar_logo_circle), (AppCompatActivity)this.fragment.getActivity());
	 } 
  }
}
