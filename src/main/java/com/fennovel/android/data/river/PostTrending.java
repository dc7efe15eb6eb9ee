package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 16, event name: post_trending.
 * River item message contains post's emitter site title.
 */
public class PostTrending extends RiverItem {

    /**
     * Name of post_trending event.
     */
    protected static final String EVENT_NAME = "post_trending";

    /**
     * Type ID of post_trending event.
     */
    protected static final int EVENT_TYPE = 16;

    /**
     * Package-private, so it is created through RiverFactory for event type 16.
     */
    PostTrending(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Other sites appear by bolded title and the user's own site as a bolded "you". An empty title
     * leaves only the post_going_viral text.
     */
    @Override
    public String getActionMessage() {
        String emitterName = "";
        if (!Utils.isEmpty(mriverPost.emitterSiteTitle)) {
            if (mriverPost.emitterSiteId != RebelUserInfo.getUserSiteId()) {
                emitterName = "<b>" + mriverPost.emitterSiteTitle + "</b> ";
            } else {
                emitterName = "<b>" + mContext.getResources().getString(R.string.you) + "</b> ";
            }
        }
        return emitterName + mContext.getResources().getString(R.string.post_going_viral);
    }

}
