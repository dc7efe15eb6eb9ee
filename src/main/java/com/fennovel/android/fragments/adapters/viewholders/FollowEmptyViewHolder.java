/*
 * Holder for the row shown when a follow list is empty. It shows a message chosen by list type and
 * a button that opens the site activity. Views are bound by ButterKnife in the constructor, so
 * text and button can only be used after it runs.
 */
package com.fennovel.android.fragments.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.android.R;
import com.fennovel.android.activities.RebelSite;
import com.fennovel.android.util.RMFontUtils;
import com.fennovel.android.utils.FontVariants;

public class FollowEmptyViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.empty_follow_text)
    TextView text;

    @Bind(R.id.empty_follow_btn)
    Button button;

    private Context context;

    public FollowEmptyViewHolder(View itemView, Context context, int type) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        // type 0 picks the following-list message; every other value, such as 1, picks the
        // followers message.
        int resId = type == 0 ? R.string.following_list_is_empty : R.string.followers_list_is_empty;
        text.setText(resId);
        RMFontUtils.setFont(this.context, this.text, FontVariants.DEFAULT_FONT);
        RMFontUtils.setFont(this.context, this.button, FontVariants.DEFAULT_FONT);
    }

    @OnClick(R.id.empty_follow_btn)
    public void onButtonClick() {
        Intent intent = new Intent(context, RebelSite.class);
        intent.setAction("com.fennovel.android.action.ACTION_VIEW_WHO_IS_HERE");
        context.startActivity(intent);
    }
}
