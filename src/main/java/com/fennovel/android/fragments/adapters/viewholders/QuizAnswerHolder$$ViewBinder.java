/*
 * Binds the four views of a quiz answer into QuizAnswerHolder, all as required lookups; unbind
 * nulls them again.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class QuizAnswerHolder$$ViewBinder<T extends QuizAnswerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A quiz_answer layout lacking any of these ids makes bind throw.
    view = finder.findRequiredView(source, R.id.answer_headline, "field 'answerHeadline'");
    target.answerHeadline = finder.castView(view, R.id.answer_headline, "field 'answerHeadline'");
    view = finder.findRequiredView(source, R.id.answer_image, "field 'answerImage'");
    target.answerImage = finder.castView(view, R.id.answer_image, "field 'answerImage'");
    // answerSelection and answerUnselected are typed as plain View, so they are stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.answer_selection, "field 'answerSelection'");
    target.answerSelection = view;
    view = finder.findRequiredView(source, R.id.answer_unselected, "field 'answerUnselected'");
    target.answerUnselected = view;
  }

  @Override public void unbind(T target) {
    target.answerHeadline = null;
    target.answerImage = null;
    target.answerSelection = null;
    target.answerUnselected = null;
  }
}
