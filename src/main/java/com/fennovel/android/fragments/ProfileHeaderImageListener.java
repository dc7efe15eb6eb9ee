/*
 * Asks the fragment to addHeaderLayoutListener only when Fresco reports the final header image,
 * not for intermediate images.
 */
package com.fennovel.android.fragments;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

final class ProfileHeaderImageListener extends BaseControllerListener {
	final ProfilePagerFragment fragment;

	ProfileHeaderImageListener(ProfilePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		this.fragment.addHeaderLayoutListener();
	}
}
