/*
 * Wires the views of a DraftsFragment's layout into its public fields and hooks a click listener
 * onto the follow button. bind looks each view up by id through the ButterKnife Finder and casts
 * it to the field's type, and unbind sets the same seven fields back to null.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.util.GeneralSwipeRefreshLayout;
import com.fennovel.android.views.OffsetRecyclerView;

public class DraftsFragment$$ViewBinder<T extends com.fennovel.android.fragments.DraftsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The stage row and stage spinner are looked up as optional, so a layout without these ids
    // leaves both fields null instead of failing.
    view = finder.findOptionalView(source, R.id.stageFunctions, null);
    target.mStageFunctions = (LinearLayout) finder.castView(view, R.id.stageFunctions, "field 'mStageFunctions'");
    view = finder.findOptionalView(source, R.id.stagesSpinner, null);
    target.mStagesSpinner = (Spinner) finder.castView(view, R.id.stagesSpinner, "field 'mStagesSpinner'");
    // The follow button is looked up as required because a click listener is attached to it, so a
    // layout without this id fails here; the description string names the click method for that
    // error.
    view = finder.findRequiredView(source, R.id.follow_section_button, "method 'toggleFollow'");
    target.mFollowSectionButton = (Button) finder.castView(view, R.id.follow_section_button, "field 'mFollowSectionButton'");
    view.setOnClickListener(new DraftsFollowClickListener(this, target));
    // The remaining four views are required, so the fragment can use them without null checks once
    // bind has run.
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'");
    target.mSwipeRefreshLayout = (GeneralSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'"), R.id.swipe_to_refresh, "field 'mSwipeRefreshLayout'");
    target.mRecyclerView = (OffsetRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.draft_recycler_view, "field 'mRecyclerView'"), R.id.draft_recycler_view, "field 'mRecyclerView'");
    target.mTextviewLoading = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewLoading, "field 'mTextviewLoading'"), R.id.textViewLoading, "field 'mTextviewLoading'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field that bind set lets the views be released while the target instance lives
    // on.
    target.mStageFunctions = null;
    target.mStagesSpinner = null;
    target.mFollowSectionButton = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTextviewLoading = null;
  }
}
