/*
 * Wires a PostStatsSocialView's four view fields to the child views with matching ids, and clears
 * them on unbind. In bind, each field is first looked up with findRequiredView and then cast to
 * the field's declared type. The description string names the field in any error the finder
 * reports.
 */
package com.fennovel.android.views;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class PostStatsSocialView$$ViewBinder<T extends PostStatsSocialView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.statsName, "field 'statsName'");
    target.statsName = finder.castView(view, R.id.statsName, "field 'statsName'");
    view = finder.findRequiredView(source, R.id.statsValue, "field 'statsValue'");
    target.statsValue = finder.castView(view, R.id.statsValue, "field 'statsValue'");
    view = finder.findRequiredView(source, R.id.textLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.textLayout, "field 'textLayout'");
  }

  /**
   * Nulling the fields drops the view references held by the target.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.statsName = null;
    target.statsValue = null;
    target.textLayout = null;
  }
}
