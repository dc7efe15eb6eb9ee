package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 1, event name: post_publish.
 * River item message contains post's emitter site title.
 */
public class PostPublish extends RiverItem {

    /**
     * Name of post_publish event.
     */
    protected static final String EVENT_NAME = "post_publish";

    /**
     * Type ID of post_publish event.
     */
    protected static final int EVENT_TYPE = 1;

    /**
     * Static, so it hides any same-named superclass field instead of overriding it.
     */
    protected static final boolean GROUPABLE = true;

    /**
     * RiverFactory also builds this type for any unrecognised event type id.
     */
    PostPublish(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Other sites appear by bolded title and the user's own site as a bolded "you". An empty title
     * drops the prefix, leaving only the published text.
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
        return emitterName + mContext.getResources().getString(R.string.published_a_post_);
    }
}
