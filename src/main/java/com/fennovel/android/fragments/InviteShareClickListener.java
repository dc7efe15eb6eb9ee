/*
 * ButterKnife click handler whose doClick passes the clicked view to InviteFragment.share;
 * DebouncingOnClickListener ignores clicks that come in quick succession.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InviteShareClickListener
  extends DebouncingOnClickListener
{
  final InviteFragment$$ViewBinder viewBinder;
  final InviteFragment inviteFragment;
  
  InviteShareClickListener(InviteFragment$$ViewBinder binder, InviteFragment fragment)
  {
    this.viewBinder = binder;
    this.inviteFragment = fragment;
  }
  
  public final void doClick(View view)
  {
    this.inviteFragment.share(view);
  }
}
