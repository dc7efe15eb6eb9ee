/*
 * Connects an EditPostAdvanceActivity to its layout. bind finds each view the activity's form
 * needs by resource id, casts it to the field's widget type and stores it in the matching public
 * field. unbind sets the same fields back to null.
 */
package com.fennovel.android.activities.post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class EditPostAdvanceActivity$$ViewBinder<T extends EditPostAdvanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field from its description string when the
    // id is missing from the layout. castView does the same when the view is not of the expected
    // type.
    view = finder.findRequiredView(source, R.id.editTextTag, "field 'editTextTag'");
    target.editTextTag = (EditText) finder.castView(view, R.id.editTextTag, "field 'editTextTag'");
    view = finder.findRequiredView(source, R.id.linearEditTag, "field 'linearEditTag'");
    target.linearEditTag = (LinearLayout) finder.castView(view, R.id.linearEditTag, "field 'linearEditTag'");
    view = finder.findRequiredView(source, R.id.checkBoxLinkOut, "field 'checkboxLinkOut'");
    target.checkboxLinkOut = (CheckBox) finder.castView(view, R.id.checkBoxLinkOut, "field 'checkboxLinkOut'");
    view = finder.findRequiredView(source, R.id.editTextSourceUrl, "field 'editTextSourceUrl'");
    target.editTextSourceUrl = (EditText) finder.castView(view, R.id.editTextSourceUrl, "field 'editTextSourceUrl'");
    view = finder.findRequiredView(source, R.id.postToTitle, "field 'postToTitle'");
    target.postToTitle = (TextView) finder.castView(view, R.id.postToTitle, "field 'postToTitle'");
    view = finder.findRequiredView(source, R.id.spinnerSites, "field 'spinnerSite'");
    target.spinnerSite = (Spinner) finder.castView(view, R.id.spinnerSites, "field 'spinnerSite'");
    view = finder.findRequiredView(source, R.id.subPagesLinearLayout, "field 'subPagesLinearLayout'");
    target.subPagesLinearLayout = (LinearLayout) finder.castView(view, R.id.subPagesLinearLayout, "field 'subPagesLinearLayout'");
  }

  /**
   * After this call the activity's view fields are null and must not be used until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.editTextTag = null;
    target.linearEditTag = null;
    target.checkboxLinkOut = null;
    target.editTextSourceUrl = null;
    target.postToTitle = null;
    target.spinnerSite = null;
    target.subPagesLinearLayout = null;
  }
}
