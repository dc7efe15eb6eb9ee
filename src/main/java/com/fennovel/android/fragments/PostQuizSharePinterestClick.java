/*
 * Click listener that calls sharePinterest on the target fragment; the DebouncingOnClickListener
 * base filters rapid repeated clicks before doClick runs.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PostQuizSharePinterestClick extends DebouncingOnClickListener {
  final PostQuizFragment$$ViewBinder binder;
  
  final PostQuizFragment target;
  
  PostQuizSharePinterestClick(PostQuizFragment$$ViewBinder binder, PostQuizFragment target) {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public final void doClick(View view) {
    this.target.sharePinterest();
  }
}
