/*
 * ButterKnife debounced click handler for the initial splash screen that calls the fragment's
 * next(); the clicked view is not passed on.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SplashNextClickListener
  extends DebouncingOnClickListener
{
  final InitialSplashFragment$$ViewBinder viewBinder;
  final InitialSplashFragment splashFragment;
  
  SplashNextClickListener(InitialSplashFragment$$ViewBinder binder, InitialSplashFragment fragment)
  {
    this.viewBinder = binder;
    this.splashFragment = fragment;
  }
  
  public final void doClick(View view)
  {
    this.splashFragment.next();
  }
}
