package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 14, event name: draft_created.
 * River item message contains post's emitter site title.
 */
public class PostDraftCreated extends RiverItem {

    /**
     * Name of draft_created event.
     */
    protected static final String EVENT_NAME = "draft_created";

    /**
     * Type ID of draft_created event.
     */
    protected static final int EVENT_TYPE = 14;

    /**
     * Package-private, so instances come from RiverFactory for event type 14.
     */
    PostDraftCreated(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Own drafts read as a bolded "you". Drafts from other sites show their bolded title. An empty
     * title leaves only the resource text.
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
        // The string resource takes no format arguments, so no post field appears in it.
        return emitterName + mContext.getResources().getString(R.string.username_saved_a_new_draft);
    }
}
