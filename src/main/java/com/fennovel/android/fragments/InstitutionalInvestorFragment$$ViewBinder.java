/*
 * Fills the investor fragment's checkbox, condition text and confirm button from the inflated view
 * by id. Each lookup is optional, so a layout without one of these ids leaves that field null
 * instead of failing.
 */
package com.fennovel.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class InstitutionalInvestorFragment$$ViewBinder<T extends com.fennovel.android.fragments.InstitutionalInvestorFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.read_condition_checkBox, null);
    target.readCondition = finder.castView(view, R.id.read_condition_checkBox, "field 'readCondition'");
    view = finder.findOptionalView(source, R.id.read_condition_text, null);
    target.mConditionText = finder.castView(view, R.id.read_condition_text, "field 'mConditionText'");
    view = finder.findOptionalView(source, R.id.confirm_btn, null);
    target.mConfirm = finder.castView(view, R.id.confirm_btn, "field 'mConfirm'");
  }

  /**
   * Clears the three view references so the fragment keeps no views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.readCondition = null;
    target.mConditionText = null;
    target.mConfirm = null;
  }
}
