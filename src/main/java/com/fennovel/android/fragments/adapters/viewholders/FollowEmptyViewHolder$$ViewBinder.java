/*
 * Finds the empty-state text and button inside source, stores them on the holder, and wires the
 * button to EmptyButtonClickListener; unbind only clears the two fields.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class FollowEmptyViewHolder$$ViewBinder<T extends FollowEmptyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_follow_text, "field 'text'");
    target.text = finder.castView(view, R.id.empty_follow_text, "field 'text'");
    // Required lookup: a layout without empty_follow_btn makes findRequiredView throw instead of
    // leaving button null.
    view = finder.findRequiredView(source, R.id.empty_follow_btn, "field 'button' and method 'onButtonClick'");
    target.button = finder.castView(view, R.id.empty_follow_btn, "field 'button'");
    view.setOnClickListener(new EmptyButtonClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.button = null;
  }
}
