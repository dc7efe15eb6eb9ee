/*
 * ButterKnife debounced click handler that passes the clicked view to the invite fragment's share
 * method, the same action InviteShareClickListener takes.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InviteShareAltClickListener
  extends DebouncingOnClickListener
{
  final InviteFragment$$ViewBinder viewBinder;
  final InviteFragment inviteFragment;
  
  InviteShareAltClickListener(InviteFragment$$ViewBinder binder, InviteFragment fragment)
  {
    this.viewBinder = binder;
    this.inviteFragment = fragment;
  }
  
  public final void doClick(View view)
  {
    this.inviteFragment.share(view);
  }
}
