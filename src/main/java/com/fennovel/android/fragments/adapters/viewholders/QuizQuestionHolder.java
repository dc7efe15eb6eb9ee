/*
 * Fills one quiz question view. setSource shows the optional HTML description and image, reveals
 * the title area when either exists, then builds the answer grid. Answers are laid out two per
 * row, each inflated from quiz_answer with its own QuizAnswerHolder and a click listener given its
 * index. Context supplies inflation, resources and display metrics throughout.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.data.Quiz;
import com.fennovel.android.fragments.PostQuizFragment;
import com.fennovel.android.util.DisplayUtils;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

import java.util.List;

public class QuizQuestionHolder {

    Quiz.QuestionItem question;
    final Context context;
    @Bind(R.id.question_title)
    public View questionTitle;

    @Bind(R.id.question_headline)
    public TextView questionHeadline;

    @Bind(R.id.question_headline_image)
    public SimpleDraweeView questionImage;

    @Bind(R.id.answersLayout)
    public LinearLayout answersLayout;

    final int shortAnimTime;
    final PostQuizFragment fragment;

    public QuizQuestionHolder(Context context, View view, final PostQuizFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        ButterKnife.bind(this, view);
        RMFontUtils.setFont(context, view, FontVariants.CONTENT_FONT);
        this.shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setSource(Quiz.QuestionItem question) {
        this.question =  question;

        boolean hasQuestionDescription = false;
        if(!Utils.isEmpty(this.question.description)) {
            Spanned html = Html.fromHtml(this.question.description);
                this.questionHeadline.setText(html);
            this.questionHeadline.setVisibility(View.VISIBLE);
            hasQuestionDescription = true;
        }

        boolean hasQuestionImage = false;
        // With an image, the headline becomes a caption over it: 10dp side padding, white text on
        // the question_background_with_image colour, full width, and a height of
        // quiz_question_image_size, centred in its parent.
        if((this.question.image != null) && !Utils.isEmpty(this.question.image.image600x)) {
            this.questionImage.setImageURI(Uri.parse(this.question.image.image600x));
            this.questionImage.setVisibility(View.VISIBLE);

            int padding = DisplayUtils.getDpValue(context, 10);
            this.questionHeadline.setPadding(padding, 0, padding, 0);
            this.questionHeadline.setTextColor(context.getResources().getColor(R.color.white));
            this.questionHeadline.setBackgroundColor(context.getResources().getColor(R.color.question_background_with_image));
            // RelativeLayout params with CENTER_IN_PARENT only take effect when the headline's
            // parent is a RelativeLayout; the MATCH_PARENT height is replaced on the next line.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = (int)this.context.getResources().getDimension(R.dimen.quiz_question_image_size);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.questionHeadline.setLayoutParams(layoutParams);
            hasQuestionImage = true;
        }

        // The title area is only ever made visible here, never hidden, so it shows when at least
        // one of the two parts was set.
        if(hasQuestionDescription || hasQuestionImage) {
            this.questionTitle.setVisibility(View.VISIBLE);
        }

        // createAnswers appends rows to answersLayout; nothing here removes rows added by an
        // earlier call.
        createAnswers(this.question.answers);
    }

    public void createAnswers(List<Quiz.Answers> answerList) {

        // Converts dp to pixels for the current density: at density 2.0 the 5dp side margin is 10
        // pixels and the 10dp bottom margin is 20, with the cast dropping any fraction.
        final int MARGIN_IN_DP = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        final int MARGIN_IN_DP_BOTTOM = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParamsOuter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal 0.5 weights share each row's spare width between the two cells, and the inner 5dp
        // margins leave a 10dp gap between the columns.
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        layoutParamsLeft.setMargins(0, 0, MARGIN_IN_DP, MARGIN_IN_DP_BOTTOM);
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        layoutParamsRight.setMargins(MARGIN_IN_DP, 0, 0, MARGIN_IN_DP_BOTTOM);

        // Steps two answers at a time: with 5 answers, i takes 0, 2 and 4, giving rows (0,1),
        // (2,3) and (4, blank).
        for(int i = 0; i < answerList.size(); i = i + 2) {
            LinearLayout container = new LinearLayout(this.context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout leftLayout = createAnswerView(answerList.get(i), i);
            container.addView(leftLayout, layoutParamsLeft);
            if(i < answerList.size() -1) {
                LinearLayout rightLayout = createAnswerView(answerList.get(i + 1), i + 1);
                container.addView(rightLayout, layoutParamsRight);
            } else {
                // For an odd count, an empty View fills the right cell so the lone answer keeps
                // the same weight split as full rows.
                container.addView(new View(this.context), layoutParamsRight);
            }
            answersLayout.addView(container, layoutParamsOuter);
        }

    }

    private LinearLayout createAnswerView(Quiz.Answers answers, int i) {
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Inflating with a null root drops the layout's root LayoutParams; createAnswers supplies
        // the left or right params when it adds the view.
        LinearLayout answerLayout = (LinearLayout) inflater.inflate(R.layout.quiz_answer, null);
        QuizAnswerHolder answerHolder = new QuizAnswerHolder(context, answerLayout);
        // The plain tag holds the answer's holder, and the viewtag_quiz_position key holds the
        // answer's index in the list.
        answerLayout.setTag(answerHolder);
        answerLayout.setTag(R.string.viewtag_quiz_position, i);
        answerHolder.setSource(answers);
        answerLayout.setOnClickListener(new QuizAnswerClickListener(this, i));
        return answerLayout;
    }

}
