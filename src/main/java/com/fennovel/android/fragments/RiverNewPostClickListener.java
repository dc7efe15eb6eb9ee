/*
 * Click listener that calls clickOnNewPost on the target river fragment; the
 * DebouncingOnClickListener base filters rapid repeated clicks.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RiverNewPostClickListener extends DebouncingOnClickListener {
  final RiverBaseFragment$$ViewBinder binder;
  
  final RiverBaseFragment target;
  
  RiverNewPostClickListener(RiverBaseFragment$$ViewBinder binder, RiverBaseFragment target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public final void doClick(View view) {
    this.target.clickOnNewPost();
  }
}
