/*
 * Click listener that calls shareFacebook on the target fragment; the DebouncingOnClickListener
 * base filters rapid repeated clicks before doClick runs.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PostQuizShareFacebookClick extends DebouncingOnClickListener {
  final PostQuizFragment$$ViewBinder binder;

  final PostQuizFragment target;

  PostQuizShareFacebookClick(PostQuizFragment$$ViewBinder binder, PostQuizFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    this.target.shareFacebook();
  }
}
