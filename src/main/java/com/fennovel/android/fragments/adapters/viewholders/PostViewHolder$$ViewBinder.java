/*
 * Binds a post row's views into PostViewHolder. Only headline and popupButton are required; every
 * other view is looked up optionally, so a layout without it leaves that field null instead of
 * failing. No click listeners are attached, and unbind sets all ten fields back to null.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class PostViewHolder$$ViewBinder<T extends PostViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when headline is missing, so every layout used with this holder must
    // contain it.
    view = finder.findRequiredView(source, R.id.headline, "field 'headlineView'");
    target.headlineView = finder.castView(view, R.id.headline, "field 'headlineView'");
    // findOptionalView returns null for an absent id, and the cast step then stores null in the
    // field.
    view = finder.findOptionalView(source, R.id.mainImage, null);
    target.mainImageView = finder.castView(view, R.id.mainImage, "field 'mainImageView'");
    view = finder.findOptionalView(source, R.id.badge_image, null);
    target.badgeImage = finder.castView(view, R.id.badge_image, "field 'badgeImage'");
    // popupButton is the second required view; like headline, it must exist in each post layout.
    view = finder.findRequiredView(source, R.id.popupButton, "field 'popupButton'");
    target.popupButton = finder.castView(view, R.id.popupButton, "field 'popupButton'");
    view = finder.findOptionalView(source, R.id.twitterSource, null);
    target.twitterView = finder.castView(view, R.id.twitterSource, "field 'twitterView'");
    view = finder.findOptionalView(source, R.id.headlineLink, null);
    target.linkView = finder.castView(view, R.id.headlineLink, "field 'linkView'");
    view = finder.findOptionalView(source, R.id.section_name, null);
    target.section = finder.castView(view, R.id.section_name, "field 'section'");
    view = finder.findOptionalView(source, R.id.author_image, null);
    target.authorImage = finder.castView(view, R.id.author_image, "field 'authorImage'");
    view = finder.findOptionalView(source, R.id.summary, null);
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findOptionalView(source, R.id.text_background, null);
    target.headlineBackground = finder.castView(view, R.id.text_background, "field 'headlineBackground'");
  }

  @Override public void unbind(T target) {
    target.headlineView = null;
    target.mainImageView = null;
    target.badgeImage = null;
    target.popupButton = null;
    target.twitterView = null;
    target.linkView = null;
    target.section = null;
    target.authorImage = null;
    target.summary = null;
    target.headlineBackground = null;
  }
}
