package com.fennovel.android.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovel.android.R;
import com.fennovel.android.activities.Login;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.api.site.FollowSiteBody;
import com.fennovel.android.api.site.SiteServices;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.FennoVelRequestUtils;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.utils.FontVariants;

import java.util.List;

/**
 * The few comments shown under a river post, one row each: the author's name in bold, the comment
 * and its date. Rows of authors the user does not follow yet get a follow button.
 */
public class InlineCommentsView extends LinearLayout {

    final Context context;
    SiteServices siteServices;

    public InlineCommentsView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows with the given comments, in list order.
     */
    public void setData(List<RiverPost.Community_comment> comments) {
        removeAllViews();
        for (RiverPost.Community_comment comment : comments) {
            addView(new CommentItem(this, comment).view);
        }
    }

    /**
     * One row, built from the inline comment layout. Its follow button follows the comment's
     * author site.
     */
    static final class CommentItem implements View.OnClickListener {
        final InlineCommentsView commentsView;
        final RiverPost.Community_comment comment;
        final View view;
        final Button followButton;

        CommentItem(InlineCommentsView commentsView, RiverPost.Community_comment comment) {
            this.commentsView = commentsView;
            this.comment = comment;
            Context context = commentsView.context;
            view = LayoutInflater.from(context).inflate(R.layout.inline_comment_item, commentsView, false);
            RMFontUtils.setFont(context, view, FontVariants.CONTENT_FONT);
            TextView textView = ButterKnife.findById(view, R.id.comment_text);
            followButton = ButterKnife.findById(view, R.id.follow_button);

            String name = comment.user != null && comment.user.name != null ? comment.user.name : "";
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (comment.text != null) {
                // The text has &lt; and &gt; escaped, like the comments of a post.
                Spanned text = Html.fromHtml(comment.text.replace("&lt;", "<").replace("&gt;", ">"));
                builder.append(" ").append(text);
            }
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.inline_comment_text)),
                    0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (comment.date != null) {
                int dateStart = builder.length() + 1;
                // Non-breaking spaces keep the date on one line.
                builder.append(" ").append(comment.date.replace(" ", "\u00A0"));
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.inline_comment_date)),
                        dateStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);

            // A missing is_follow counts as followed, so no button is offered for it.
            boolean canFollow = Boolean.FALSE.equals(comment.is_follow)
                    && comment.acted_user_site_id != RebelUserInfo.getUserSiteId();
            followButton.setVisibility(canFollow ? View.VISIBLE : View.GONE);
            followButton.setOnClickListener(this);
        }

        /**
         * Follows the author right away and hides the button; a failure is only reported.
         * Logged-out users are sent to the login screen instead.
         */
        @Override
        public final void onClick(View v) {
            if (!RebelUserInfo.isUserLogged()) {
                commentsView.context.startActivity(new Intent(commentsView.context, Login.class));
                return;
            }
            if (commentsView.siteServices == null) {
                commentsView.siteServices = FennoVelRequestUtils.getRestAdapter().create(SiteServices.class);
            }
            comment.is_follow = true;
            followButton.setVisibility(View.GONE);
            commentsView.siteServices.followSite(RebelUserInfo.getUserSiteId(),
                    FollowSiteBody.followInstance(comment.acted_user_site_id), new CommentFollowCallback(this));
        }
    }
}
