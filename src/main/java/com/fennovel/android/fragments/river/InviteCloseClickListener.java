/*
 * Debounced click handler for the invite banner's close button. It calls the same inviteFriends as
 * the banner, which skips the invite action for this view's id.
 */
package com.fennovel.android.fragments.river;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InviteCloseClickListener extends DebouncingOnClickListener {
  final RiverTabFragment$$ViewBinder binder;
  final RiverTabFragment fragment;

  InviteCloseClickListener(RiverTabFragment$$ViewBinder binder, RiverTabFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public final void doClick(View view) {
    fragment.inviteFriends(view);
  }
}
