/*
 * Binds the views of a quiz fragment to its fields and wires its share buttons, in the form
 * ButterKnife expects from a view binder. bind looks up eight required views by resource ID. It
 * casts each one to its field's declared type and stores it on the target. It then looks up four
 * optional share views and attaches a click listener to each one that is present. unbind clears
 * the same eight fields so the target stops holding its views, but it leaves the click listeners
 * attached.
 */
package com.fennovel.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fennovel.android.R;

public class PostQuizFragment$$ViewBinder<T extends PostQuizFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView raises an error naming the quoted field when an ID is absent from source,
     * so a layout missing any of these eight views cannot be bound; castView casts the found view
     * to the type of the receiving field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.quiz_headline, "field 'quizHeadline'");
        target.quizHeadline = finder.castView(view, R.id.quiz_headline, "field 'quizHeadline'");
        view = finder.findRequiredView(source, R.id.quiz_result, "field 'quizResult'");
        // quizResult is declared as a plain View, so the found view is stored without a cast.
        target.quizResult = view;

        view = finder.findRequiredView(source, R.id.quiz_result_title, "field 'quizResultTitle'");
        target.quizResultTitle = finder.castView(view, R.id.quiz_result_title, "field 'quizResultTitle'");

        view = finder.findRequiredView(source, R.id.quiz_result_image, "field 'quizResultImage'");
        target.quizResultImage = finder.castView(view, R.id.quiz_result_image, "field 'quizResultImage'");

        view = finder.findRequiredView(source, R.id.quiz_result_headline, "field 'quizResultHeadline'");
        target.quizResultHeadline = finder.castView(view, R.id.quiz_result_headline, "field 'quizResultHeadline'");

        view = finder.findRequiredView(source, R.id.quiz_result_description, "field 'quizResultDescription'");
        target.quizResultDescription = finder.castView(view, R.id.quiz_result_description, "field 'quizResultDescription'");

        view = finder.findRequiredView(source, R.id.questions_layout, "field 'quizQuestions'");
        target.quizQuestions = finder.castView(view, R.id.questions_layout, "field 'quizQuestions'");

        view = finder.findRequiredView(source, R.id.share_result_options, "field 'shareResultOptions'");
        target.shareResultOptions = finder.castView(view, R.id.share_result_options, "field 'shareResultOptions'");


        // handle optionals
        view = finder.findOptionalView(source, R.id.facebook_share_result, null);
        if (view != null) {
            // Each share view is looked up as optional with a null description; when the layout
            // lacks it the lookup yields null and no listener is set, so only the buttons actually
            // present become clickable.
            view.setOnClickListener(new PostQuizShareFacebookClick(this, target));
        }
        view = finder.findOptionalView(source, R.id.twitter_share_result, null);
        if (view != null) {
            view.setOnClickListener(new PostQuizShareTwitterClick(this, target));
        }
        view = finder.findOptionalView(source, R.id.pinterest_share_result, null);
        if (view != null) {
            view.setOnClickListener(new PostQuizSharePinterestClick(this, target));
        }
        view = finder.findOptionalView(source, R.id.email_share_result, null);
        if (view != null) {
            view.setOnClickListener(new PostQuizShareEmailClick(this, target));
        }
    }

    /**
     * Clears exactly the fields that bind assigned, dropping the target's references to the bound
     * views.
     */
    @Override
    public void unbind(T target) {
        target.quizHeadline = null;
        target.quizResult = null;
        target.quizResultTitle = null;
        target.quizResultImage = null;
        target.quizResultHeadline = null;
        target.quizResultDescription = null;
        target.quizQuestions = null;
        target.shareResultOptions = null;
    }
}
