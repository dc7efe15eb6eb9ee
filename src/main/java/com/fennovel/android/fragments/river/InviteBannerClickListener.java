/*
 * Debounced click handler for the invite banner. It passes the clicked view to the fragment's
 * inviteFriends, which tells the banner from the close button by view id.
 */
package com.fennovel.android.fragments.river;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class InviteBannerClickListener extends DebouncingOnClickListener {
  final RiverTabFragment$$ViewBinder binder;
  final RiverTabFragment fragment;

  InviteBannerClickListener(RiverTabFragment$$ViewBinder binder, RiverTabFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public final void doClick(View view) {
    fragment.inviteFriends(view);
  }
}
