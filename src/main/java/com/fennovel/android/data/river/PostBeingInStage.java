package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 15, event name: post_being_in_stage.
 * River item message contains post's emitter site title, section name and holding time.
 */
public class PostBeingInStage extends RiverItem {

    /**
     * Name of post_being_in_stage event.
     */
    protected static final String EVENT_NAME = "post_being_in_stage";

    /**
     * Type ID of post_being_in_stage event.
     */
    protected static final int EVENT_TYPE = 15;

    PostBeingInStage(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Same emitter prefix as the other post events, followed by the stage text for this post.
     */
    @Override
    public String getActionMessage() {
        String emitterName = "";
        if(!Utils.isEmpty(mriverPost.emitterSiteTitle)) {
            // The user's own site is shown as a bolded "you" string instead of its title. An empty
            // title drops the prefix entirely.
            if (mriverPost.emitterSiteId != RebelUserInfo.getUserSiteId()) {
                emitterName = "<b>" + mriverPost.emitterSiteTitle + "</b> ";
            } else {
                emitterName = "<b>" + mContext.getResources().getString(R.string.you) + "</b> ";
            }
        }
        // The section title and holding time fill the post_being_in_stage format arguments in that
        // order, so translations must keep both placeholders.
        return emitterName + mContext.getResources().getString(R.string.post_being_in_stage, mriverPost.sectionTitle, mriverPost.holdingTime);
    }
}
