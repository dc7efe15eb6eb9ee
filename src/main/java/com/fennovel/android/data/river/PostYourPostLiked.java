package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 19, event name: your_post_liked.
 * River item message contains emitter site title.
 */
public class PostYourPostLiked extends RiverItem {

    /**
     * Name of your_post_liked event.
     */
    protected static final String EVENT_NAME = "your_post_liked";

    /**
     * Type ID of your_post_liked event.
     */
    protected static final int EVENT_TYPE = 19;

    /**
     * Package-private, so it is created through RiverFactory for event type 19.
     */
    PostYourPostLiked(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Other sites appear by bolded title and the user's own site as a bolded "you". An empty title
     * leaves only the liked_your_post text.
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
        return emitterName + mContext.getResources().getString(R.string.liked_your_post);
    }
}
