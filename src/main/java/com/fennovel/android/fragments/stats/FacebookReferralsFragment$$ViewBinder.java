/*
 * Binds FacebookReferralsFragment's list, loading text and progress bar to the views
 * recycler_view, textViewLoading and progressBar in its layout, and nulls all three on unbind.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.views.OffsetRecyclerView;

public class FacebookReferralsFragment$$ViewBinder<T extends FacebookReferralsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout without one of these ids fails here with an error naming
    // the field, instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'textViewLoading'");
    target.textViewLoading = finder.castView(view, R.id.textViewLoading, "field 'textViewLoading'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.textViewLoading = null;
    target.progressBar = null;
  }
}
