/*
 * Generated ButterKnife binder for DigitalAssetsFragment that looks up four required views by id
 * and stores them in the fragment's public fields, and routes clicks on the add button to
 * addAsset. Calls to bind must come before any use of those fields, and unbind nulls them again.
 */
package com.fennovel.android.editor.digitalassets;

import android.view.View;

import com.fennovel.android.R;

public class DigitalAssetsFragment$$ViewBinder<T extends com.fennovel.android.editor.digitalassets.DigitalAssetsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.draft_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.draft_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'");
    target.mTextviewLoading = finder.castView(view, R.id.textViewLoading, "field 'mTextviewLoading'");
    // A debouncing listener drops a second tap that arrives while an earlier click is still being
    // handled.
    view = finder.findRequiredView(source, R.id.fab_add_asset, "method 'addAsset'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addAsset();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTextviewLoading = null;
  }
}
