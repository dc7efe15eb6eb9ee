/*
 * Applies a quiz answer choice: the tapped view is marked selected and highlighted, its result is
 * sent to the fragment under the question's order, and every other answer in the grid of row
 * layouts is reset. Each answer view carries its QuizAnswerHolder as its plain tag and its Integer
 * position under viewtag_quiz_position.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import com.fennovel.android.R;
import com.fennovel.android.util.frontend.EffectUtils;

final class QuizAnswerClickListener implements View.OnClickListener {
    final QuizQuestionHolder viewHolder;
    final int answerPosition;

    QuizAnswerClickListener(QuizQuestionHolder holder, int position) {
        this.viewHolder = holder;
        this.answerPosition = position;
    }

    @Override
    public final void onClick(View view) {
        QuizAnswerHolder holder;
        view.setSelected(true);
        this.viewHolder.fragment.updateAnswer(this.viewHolder.question.order, this.viewHolder.question.answers.get(this.answerPosition).result);
        holder = (QuizAnswerHolder) view.getTag();
        holder.answerHeadline.setTextColor(this.viewHolder.context.getResources().getColor(R.color.question_text_highlighted));
        holder.answerSelection.setVisibility(View.VISIBLE);
        holder.answerUnselected.setVisibility(View.GONE);
        // Unselect other answers
        for (int i = 0; i < this.viewHolder.answersLayout.getChildCount(); i++) {
            // Each direct child of answersLayout is cast to a row LinearLayout holding answer
            // views.
            LinearLayout rowLayout = (LinearLayout) this.viewHolder.answersLayout.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); j++) {
                View answerView = rowLayout.getChildAt(j);
                // Non-LinearLayout children are skipped, and the position tag keeps the tapped
                // answer out of the reset. For example, with answers 0 to 3 in two rows and answer
                // 2 tapped, only 0, 1 and 3 are reset.
                if (answerView != null && answerView instanceof LinearLayout && (int) (Integer) answerView.getTag(R.string.viewtag_quiz_position) != this.answerPosition) {
                    holder = (QuizAnswerHolder) answerView.getTag();
                    holder.answerHeadline.setTextColor(this.viewHolder.context.getResources().getColor(R.color.question_text_unselected));
                    holder.answerSelection.setVisibility(View.GONE);
                    // Only answers not already showing the unselected mark fade in, so earlier
                    // resets do not animate again.
                    if (holder.answerUnselected.getVisibility() != View.VISIBLE) {
                        EffectUtils.fadeIn(holder.answerUnselected, this.viewHolder.shortAnimTime);
                    }
                }
            }
        }
    }
}
