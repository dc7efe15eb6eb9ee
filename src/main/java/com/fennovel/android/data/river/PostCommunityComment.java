package com.fennovel.android.data.river;

import android.content.Context;
import android.text.Html;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 2, event name: post_community_comment.
 * River item message contains post's emitter site title.
 */
public class PostCommunityComment extends RiverItem {

    /**
     * Name of post_community_comment event.
     */
    protected static final String EVENT_NAME = "post_community_comment";

    /**
     * Type ID of post_community_comment event.
     */
    protected static final int EVENT_TYPE = 2;

    /**
     * Static, so this hides rather than overrides any same-named field in a superclass. Which
     * value is read depends on the type named at the access.
     */
    protected static final boolean GROUPABLE = true;

    PostCommunityComment(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Also used by PostPrivateComment, which inherits this method unchanged.
     */
    @Override
    public String getActionMessage() {
        String emitterName = "";
        // Example: title "Foo" from another site gives "<b>Foo</b> " plus the commented_ string.
        // Your own site gives the bolded "you" string instead.
        if(!Utils.isEmpty(mriverPost.emitterSiteTitle)) {
            if (mriverPost.emitterSiteId != RebelUserInfo.getUserSiteId()) {
                emitterName = "<b>" + mriverPost.emitterSiteTitle + "</b> ";
            } else {
                emitterName = "<b>" + mContext.getResources().getString(R.string.you) + "</b> ";
            }
        }
        return emitterName + mContext.getResources().getString(R.string.commented_);
    }

    /**
     * Html.fromHtml removes markup from the comment. Concatenating the Spanned uses its toString,
     * so only plain text ends up inside the quotes.
     */
    @Override
    public String getDescription(){
        return "\"" + Html.fromHtml(mriverPost.commentText) + "\"";
    }
}
