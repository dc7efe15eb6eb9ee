/*
 * Binds a quiz question's title area, headline text, image and answers container into
 * QuizQuestionHolder; all four lookups are required, and unbind clears them.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class QuizQuestionHolder$$ViewBinder<T extends QuizQuestionHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // questionTitle is a plain View field, so it is stored as found with no cast.
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.questionTitle = view;
    view = finder.findRequiredView(source, R.id.question_headline, "field 'questionHeadline'");
    target.questionHeadline = finder.castView(view, R.id.question_headline, "field 'questionHeadline'");
    view = finder.findRequiredView(source, R.id.question_headline_image, "field 'questionImage'");
    target.questionImage = finder.castView(view, R.id.question_headline_image, "field 'questionImage'");
    // answersLayout is cast to LinearLayout, the container to which createAnswers adds answer
    // rows.
    view = finder.findRequiredView(source, R.id.answersLayout, "field 'answersLayout'");
    target.answersLayout = finder.castView(view, R.id.answersLayout, "field 'answersLayout'");
  }

  @Override public void unbind(T target) {
    target.questionTitle = null;
    target.questionHeadline = null;
    target.questionImage = null;
    target.answersLayout = null;
  }
}
