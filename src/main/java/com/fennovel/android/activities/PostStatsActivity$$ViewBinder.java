/*
 * Connects the fields of a PostStatsActivity to the views of its layout and releases them again.
 * bind looks up each view by id in source through finder, casts it to the type of the field and
 * stores it on target. For the two spinners it also installs item-selection listeners, each built
 * from this binder and target. unbind sets every field that bind assigned back to null. bind needs
 * the layout to exist in source already, and the fields stay null after unbind until bind runs
 * again.
 */
package com.fennovel.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.fennovel.android.R;
import com.fennovel.android.views.PostStatsSocialView;

// Generated code from Butter Knife. Do not modify!
public class PostStatsActivity$$ViewBinder<T extends PostStatsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs through the views one at a time, always looking up first and then casting, so a failure
   * names the field being bound in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds only the most recently found view; each lookup overwrites it before the cast and
    // listener steps use it.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from source, and the
    // quoted description appears in the error.
    view = finder.findRequiredView(source, R.id.postTitle, "field 'postTitle'");
    // castView converts the found view to the declared field type, here TextView, and throws with
    // the same description if the view has another class.
    target.postTitle = finder.castView(view, R.id.postTitle, "field 'postTitle'");
    view = finder.findRequiredView(source, R.id.postCreated, "field 'postCreated'");
    target.postCreated = finder.castView(view, R.id.postCreated, "field 'postCreated'");
    view = finder.findRequiredView(source, R.id.postTotalViews, "field 'postTotalViews'");
    target.postTotalViews = finder.castView(view, R.id.postTotalViews, "field 'postTotalViews'");
    view = finder.findRequiredView(source, R.id.pageViews, "field 'pageViews'");
    target.pageViews = finder.castView(view, R.id.pageViews, "field 'pageViews'");
    view = finder.findRequiredView(source, R.id.pageClicks, "field 'pageClicks'");
    target.pageClicks = finder.castView(view, R.id.pageClicks, "field 'pageClicks'");
    view = finder.findRequiredView(source, R.id.pageViral, "field 'pageViral'");
    target.pageViral = finder.castView(view, R.id.pageViral, "field 'pageViral'");
    view = finder.findRequiredView(source, R.id.pageSignups, "field 'pageSignUps'");
    target.pageSignUps = finder.castView(view, R.id.pageSignups, "field 'pageSignUps'");
    view = finder.findRequiredView(source, R.id.fbPagesEmpty, "field 'fbPagesEmpty'");
    target.fbPagesEmpty = finder.castView(view, R.id.fbPagesEmpty, "field 'fbPagesEmpty'");
    view = finder.findRequiredView(source, R.id.fbPagesContainer, "field 'fbPagesContainer'");
    target.fbPagesContainer = finder.castView(view, R.id.fbPagesContainer, "field 'fbPagesContainer'");
    view = finder.findRequiredView(source, R.id.fbShareView, "field 'fbShareView'");
    target.fbShareView = finder.castView(view, R.id.fbShareView, "field 'fbShareView'");
    view = finder.findRequiredView(source, R.id.twitterShareView, "field 'twitterShareView'");
    target.twitterShareView = finder.castView(view, R.id.twitterShareView, "field 'twitterShareView'");
    view = finder.findRequiredView(source, R.id.gplusShareView, "field 'gplusShareView'");
    target.gplusShareView = finder.castView(view, R.id.gplusShareView, "field 'gplusShareView'");
    view = finder.findRequiredView(source, R.id.tumblrShareView, "field 'tumblrShareView'");
    target.tumblrShareView = finder.castView(view, R.id.tumblrShareView, "field 'tumblrShareView'");
    view = finder.findRequiredView(source, R.id.pinterestShareView, "field 'pinterestShareView'");
    target.pinterestShareView = finder.castView(view, R.id.pinterestShareView, "field 'pinterestShareView'");
    view = finder.findRequiredView(source, R.id.emailShareView, "field 'emailShareView'");
    target.emailShareView = finder.castView(view, R.id.emailShareView, "field 'emailShareView'");
    view = finder.findRequiredView(source, R.id.fbRefsView, "field 'fbRefsView'");
    target.fbRefsView = finder.castView(view, R.id.fbRefsView, "field 'fbRefsView'");
    view = finder.findRequiredView(source, R.id.twitterRefsView, "field 'twitterRefsView'");
    target.twitterRefsView = finder.castView(view, R.id.twitterRefsView, "field 'twitterRefsView'");
    view = finder.findRequiredView(source, R.id.gplusRefsView, "field 'gplusRefsView'");
    target.gplusRefsView = finder.castView(view, R.id.gplusRefsView, "field 'gplusRefsView'");
    // The chart and both spinners use underscore-style ids, unlike the camel-case ids of the other
    // views, so the ids in the layout must be spelled the same way.
    view = finder.findRequiredView(source, R.id.engagement_chart, "field 'engagementChart'");
    target.engagementChart = finder.castView(view, R.id.engagement_chart, "field 'engagementChart'");
    // The description names both the field and onEngagementPeriodSelected, because this one view
    // feeds the field and also gets the period selection listener installed below.
    view = finder.findRequiredView(source, R.id.engagement_spinner, "field 'engagementSpinner' and method 'onEngagementPeriodSelected'");
    // The listener is attached to the same view object that was just cast and stored, so
    // engagementSpinner and the view that reports selections are one spinner.
    target.engagementSpinner = finder.castView(view, R.id.engagement_spinner, "field 'engagementSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new PostStatsPeriodSpinnerListener(this, target));
    // Same pattern as the period spinner: the field is bound first, then a
    // PostStatsSortSpinnerListener is set on the view for onFbSortOptionSelected.
    view = finder.findRequiredView(source, R.id.fb_spinner, "field 'fbSpinner' and method 'onFbSortOptionSelected'");
    target.fbSpinner = finder.castView(view, R.id.fb_spinner, "field 'fbSpinner'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new PostStatsSortSpinnerListener(this, target));
    // The progress bar and the loading text are bound last. They are the views that
    // PostStatsActivity.hideProgress changes.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.textViewLoading, "field 'textViewLoading'");
    target.textViewLoading = finder.castView(view, R.id.textViewLoading, "field 'textViewLoading'");
  }

  /**
   * Clears all 23 fields that bind set, so target no longer references views from the layout. The
   * spinner listeners are not removed here.
   */
  @Override public void unbind(T target) {
    target.postTitle = null;
    target.postCreated = null;
    target.postTotalViews = null;
    target.pageViews = null;
    target.pageClicks = null;
    target.pageViral = null;
    target.pageSignUps = null;
    target.fbPagesEmpty = null;
    target.fbPagesContainer = null;
    target.fbShareView = null;
    target.twitterShareView = null;
    target.gplusShareView = null;
    target.tumblrShareView = null;
    target.pinterestShareView = null;
    target.emailShareView = null;
    target.fbRefsView = null;
    target.twitterRefsView = null;
    target.gplusRefsView = null;
    target.engagementChart = null;
    target.engagementSpinner = null;
    target.fbSpinner = null;
    target.progressBar = null;
    target.textViewLoading = null;
  }
}
