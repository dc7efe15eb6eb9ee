package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 12, event name: workflow_stage_updated.
 * River item message contains post's emitter site title and section name.
 */
public class PostWorkflowStageUpdated extends RiverItem {

    /**
     * Name of workflow_stage_updated event.
     */
    protected static final String EVENT_NAME = "workflow_stage_updated";

    /**
     * Type ID of workflow_stage_updated event.
     */
    protected static final int EVENT_TYPE = 12;

    /**
     * Package-private, so it is created through RiverFactory for event type 12.
     */
    PostWorkflowStageUpdated(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * The prefix is a bolded title for other sites and a bolded "you" for the user's own site. An
     * empty title omits it.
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
        // The section title fills the workflow_stage_update format argument, so translations must
        // keep that placeholder.
        return emitterName + mContext.getResources().getString(R.string.workflow_stage_update, mriverPost.sectionTitle);
    }
}
