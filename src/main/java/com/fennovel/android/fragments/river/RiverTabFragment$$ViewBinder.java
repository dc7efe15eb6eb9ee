/*
 * Binds the river tab's invite and promo banner fields and click handlers on top of the base river
 * bindings, and clears both fields on unbind.
 */
package com.fennovel.android.fragments.river;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.fragments.RiverBaseFragment$$ViewBinder;

public class RiverTabFragment$$ViewBinder<T extends RiverTabFragment> extends RiverBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent bindings run first so the base fields exist before this subclass adds its own;
    // unbind likewise releases the parent's fields before its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error quoting this description if the layout lacks the id.
    // The banner view gets both the field and a click listener.
    view = finder.findRequiredView(source, R.id.invite_banner, "field 'mInviteBanner' and method 'inviteFriends'");
    target.mInviteBanner = finder.castView(view, R.id.invite_banner, "field 'mInviteBanner'");
    view.setOnClickListener(new InviteBannerClickListener(this, target));
    target.mPromoBanner = finder.castView(finder.findRequiredView(source, R.id.promo_banner_river, "field 'mPromoBanner'"), R.id.promo_banner_river, "field 'mPromoBanner'");
    view = finder.findRequiredView(source, R.id.invite_banner_close, "method 'inviteFriends'");
    view.setOnClickListener(new InviteCloseClickListener(this, target));
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mInviteBanner = null;
    target.mPromoBanner = null;
  }
}
