/*
 * Attaches an AddTextView's views after its layout is inflated, by looking up the editText and
 * dragBtn children and assigning them to the target's fields. Keyboard editor actions on the edit
 * text are forwarded to the target's onEditorAction. unbind clears both fields.
 */
package com.fennovel.android.activities.post.annotate;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class AddTextView$$ViewBinder<T extends com.fennovel.android.activities.post.annotate.AddTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'editText' and method 'onEditorAction'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        // Passes the editor action's return value straight through, so the target decides whether
        // the action counts as handled.
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.dragBtn, "field 'dragBtn'");
    target.dragBtn = finder.castView(view, R.id.dragBtn, "field 'dragBtn'");
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.dragBtn = null;
  }
}
