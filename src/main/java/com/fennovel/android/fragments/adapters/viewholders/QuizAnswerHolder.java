/*
 * Plain holder for one inflated quiz answer, kept as the answer view's tag rather than used as a
 * RecyclerView holder. The constructor binds views and applies the content font, and setSource
 * then shows the description text and the image300x image when present.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennovel.android.R;
import com.fennovel.android.data.Quiz;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.util.Utils;
import com.fennovel.android.utils.FontVariants;

public class QuizAnswerHolder {

    @Bind(R.id.answer_headline)
    public TextView answerHeadline;

    @Bind(R.id.answer_image)
    SimpleDraweeView answerImage;

    @Bind(R.id.answer_selection)
    View answerSelection;

    @Bind(R.id.answer_unselected)
    View answerUnselected;

    private Quiz.Answers answers;

    public QuizAnswerHolder(Context context, View view) {
        ButterKnife.bind(this, view);
        RMFontUtils.setFont(context, view, FontVariants.CONTENT_FONT);
    }

    public void setSource(Quiz.Answers answers) {
        this.answers = answers;

        // This only turns views VISIBLE and nothing here hides them, so an answer without text or
        // image keeps whatever visibility the inflated layout gave those views.
        if(!Utils.isEmpty(this.answers.description)) {
            this.answerHeadline.setText(this.answers.description);
            this.answerHeadline.setVisibility(View.VISIBLE);
        }
        // The null check on image comes first, so image300x is never read from a null object.
        if((this.answers.image != null) && !Utils.isEmpty(this.answers.image.image300x)) {
            this.answerImage.setImageURI(Uri.parse(this.answers.image.image300x));
            this.answerImage.setVisibility(View.VISIBLE);
        }
    }

}
