package com.fennovel.android.data.river;

import android.content.Context;
import android.text.Html;

import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 13, event name: draft_private_comment.
 * River item message contains post's emitter site title and the post's message.
 */
public class PostDraftPrivateComment extends RiverItem {

    /**
     * Name of draft_private_comment event.
     */
    protected static final String EVENT_NAME = "draft_private_comment";

    /**
     * Type ID of draft_private_comment event.
     */
    protected static final int EVENT_TYPE = 13;

    /**
     * Static, so it hides any superclass field of the same name instead of overriding it.
     */
    protected static final boolean GROUPABLE = true;

    PostDraftPrivateComment(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Unlike the other comment events, this never swaps in "you" for the user's own site. The text
     * after the name comes from the post's message rather than a string resource.
     */
    @Override
    public String getActionMessage() {
        String emitterName = "";
        if(!Utils.isEmpty(mriverPost.emitterSiteTitle)) {
            emitterName = "<b>" + mriverPost.emitterSiteTitle + "</b> ";
        }
        return emitterName + mriverPost.message;
    }

    /**
     * Same quoting as PostCommunityComment: markup is removed and the plain text is wrapped in
     * double quotes.
     */
    @Override
    public String getDescription(){
        return "\"" + Html.fromHtml(mriverPost.commentText) + "\"";
    }
}
