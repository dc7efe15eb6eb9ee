/*
 * Fills DateRangePickerFragment's start and end DatePicker fields from the dialog layout by id,
 * and clears both in unbind. The fragment runs this binding after setting the dialog view and
 * before it initialises startDatePicker, which would otherwise still be null.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.DatePicker;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class DateRangePickerFragment$$ViewBinder<T extends com.fennovel.android.fragments.DateRangePickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_date_picker, "field 'startDatePicker'");
    target.startDatePicker = finder.<DatePicker>castView(view, R.id.start_date_picker, "field 'startDatePicker'");
    view = finder.findRequiredView(source, R.id.end_date_picker, "field 'endDatePicker'");
    target.endDatePicker = finder.<DatePicker>castView(view, R.id.end_date_picker, "field 'endDatePicker'");
  }

  @Override
  public void unbind(T target) {
    target.startDatePicker = null;
    target.endDatePicker = null;
  }
}
