/*
 * Binds a comment row's views into CommentsFragment.ViewHolder and clears them again. The first
 * five ids are looked up as optional, so a row layout without them leaves those fields null, while
 * comment_text and follow_button must exist; unbind nulls all seven fields.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class CommentsFragment$ViewHolder$$ViewBinder<T extends CommentsFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.author_logo, null);
    target.authorLogo = finder.castView(view, R.id.author_logo, "field 'authorLogo'");
    view = finder.findOptionalView(source, R.id.author_name, null);
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findOptionalView(source, R.id.retry, null);
    target.retry = finder.castView(view, R.id.retry, "field 'retry'");
    view = finder.findOptionalView(source, R.id.progress_bar, null);
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findOptionalView(source, R.id.date, null);
    target.date = finder.castView(view, R.id.date, "field 'date'");
    // Every row layout given to CommentsAdapter must contain these two ids, since getView uses
    // text and followButton without null checks.
    view = finder.findRequiredView(source, R.id.comment_text, "field 'text'");
    target.text = finder.castView(view, R.id.comment_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.follow_button, "field 'followButton'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
  }

  @Override public void unbind(T target) {
    target.authorLogo = null;
    target.authorName = null;
    target.retry = null;
    target.progressBar = null;
    target.date = null;
    target.text = null;
    target.followButton = null;
  }
}
