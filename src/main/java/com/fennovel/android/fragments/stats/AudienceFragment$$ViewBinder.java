/*
 * Binds the audience report's three line charts and three summary text views from the layout by
 * id, and clears all six fields on unbind. Each lookup uses findRequiredView, so a layout missing
 * any of these ids fails at bind time with an error quoting the field description. castView then
 * casts each view to the field's declared type.
 */
package com.fennovel.android.fragments.stats;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class AudienceFragment$$ViewBinder<T extends AudienceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_direct_reach, "field 'mChartDirectReach'");
    target.mChartDirectReach = finder.castView(view, R.id.chart_direct_reach, "field 'mChartDirectReach'");
    view = finder.findRequiredView(source, R.id.chart_signups, "field 'mChartSignups'");
    target.mChartSignups = finder.castView(view, R.id.chart_signups, "field 'mChartSignups'");
    view = finder.findRequiredView(source, R.id.chart_engagement, "field 'mChartEngagement'");
    target.mChartEngagement = finder.castView(view, R.id.chart_engagement, "field 'mChartEngagement'");
    view = finder.findRequiredView(source, R.id.summary_cards_views, "field 'mSummaryCardViews'");
    target.mSummaryCardViews = finder.castView(view, R.id.summary_cards_views, "field 'mSummaryCardViews'");
    view = finder.findRequiredView(source, R.id.summary_engagement, "field 'mSummaryEngagement'");
    target.mSummaryEngagement = finder.castView(view, R.id.summary_engagement, "field 'mSummaryEngagement'");
    view = finder.findRequiredView(source, R.id.summary_signups, "field 'mSummarySignUps'");
    target.mSummarySignUps = finder.castView(view, R.id.summary_signups, "field 'mSummarySignUps'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields on unbind drops the fragment's references to the destroyed view
    // hierarchy.
    target.mChartDirectReach = null;
    target.mChartSignups = null;
    target.mChartEngagement = null;
    target.mSummaryCardViews = null;
    target.mSummaryEngagement = null;
    target.mSummarySignUps = null;
  }
}
