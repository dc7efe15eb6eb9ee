/*
 * Binds the four views of a follow row and attaches click listeners: avatar, title and description
 * all call openSite, and the follow button calls toggleFollow. Each listener captures target,
 * which is why it is declared final. unbind clears the fields but leaves the listeners set on the
 * views.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennovel.android.R;

public class FollowViewHolder$$ViewBinder<T extends FollowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so each id must exist in the row layout or bind throws.
    view = finder.findRequiredView(source, R.id.site_avatar, "field 'siteAvatar' and method 'openSite'");
    target.siteAvatar = finder.castView(view, R.id.site_avatar, "field 'siteAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSite();
      }
    });
    view = finder.findRequiredView(source, R.id.site_title, "field 'siteTitle' and method 'openSite'");
    target.siteTitle = finder.castView(view, R.id.site_title, "field 'siteTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSite();
      }
    });
    view = finder.findRequiredView(source, R.id.site_description, "field 'siteDescription' and method 'openSite'");
    target.siteDescription = finder.castView(view, R.id.site_description, "field 'siteDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSite();
      }
    });
    // toggleFollow flips the state and sends a request, so each click that passes the debounce
    // produces one server call.
    view = finder.findRequiredView(source, R.id.follow_button, "field 'followButton' and method 'toggleFollow'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleFollow();
      }
    });
  }

  @Override public void unbind(T target) {
    target.siteAvatar = null;
    target.siteTitle = null;
    target.siteDescription = null;
    target.followButton = null;
  }
}
