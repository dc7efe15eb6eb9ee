package com.fennovel.android.data.river;

import android.content.Context;
import android.text.Html;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 20, event name: your_post_community_comment.
 * River item message contains emitter site title.
 */
public class PostYourPostCommunityComment extends RiverItem {

    /**
     * Name of your_post_community_comment event.
     */
    protected static final String EVENT_NAME = "your_post_community_comment";

    /**
     * Type ID of your_post_community_comment event.
     */
    protected static final int EVENT_TYPE = 20;

    /**
     * Package-private, so it is created through RiverFactory for event type 20.
     */
    PostYourPostCommunityComment(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Example: another site "Foo" gives "<b>Foo</b> " plus the commented_on_your_post text. The
     * user's own site shows a bolded "you". An empty title gives no prefix.
     */
    @Override
    public String getActionMessage() {
        String emitterName = "";
        if(!Utils.isEmpty(mriverPost.emitterSiteTitle)) {
            if (mriverPost.emitterSiteId != RebelUserInfo.getUserSiteId()) {
                emitterName = "<b>" + mriverPost.emitterSiteTitle + "</b> ";
            } else {
                emitterName = "<b>" + mContext.getResources().getString(R.string.you) + "</b> ";
            }
        }
        return emitterName + mContext.getResources().getString(R.string.commented_on_your_post);
    }

    /**
     * Markup is removed by Html.fromHtml, and the plain toString text is wrapped in double quotes,
     * as in the other comment events.
     */
    @Override
    public String getDescription() {
        return "\"" + Html.fromHtml(mriverPost.commentText) + "\"";
    }
}
