/*
 * Binds InsightsFragment's three overview text views and its report list to the ids
 * view_last_hour, view_last_24_hour, signup_last_24_hour and list_of_reports, and clears them on
 * unbind.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class InsightsFragment$$ViewBinder<T extends InsightsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All four views are required; a missing id fails here with a message naming the field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.view_last_hour, "field 'viewLastHours'");
    target.viewLastHours = finder.castView(view, R.id.view_last_hour, "field 'viewLastHours'");
    view = finder.findRequiredView(source, R.id.view_last_24_hour, "field 'viewLast24Hours'");
    target.viewLast24Hours = finder.castView(view, R.id.view_last_24_hour, "field 'viewLast24Hours'");
    view = finder.findRequiredView(source, R.id.signup_last_24_hour, "field 'signupLast24Hours'");
    target.signupLast24Hours = finder.castView(view, R.id.signup_last_24_hour, "field 'signupLast24Hours'");
    view = finder.findRequiredView(source, R.id.list_of_reports, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_of_reports, "field 'mListView'");
  }

  /**
   * Clearing the fields lets the fragment release its view hierarchy; code that touches these
   * fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.viewLastHours = null;
    target.viewLast24Hours = null;
    target.signupLast24Hours = null;
    target.mListView = null;
  }
}
