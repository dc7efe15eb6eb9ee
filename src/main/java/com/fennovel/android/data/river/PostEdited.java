package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 6, event name: post_edit.
 * River item message contains post's emitter site title.
 */
public class PostEdited extends RiverItem {

    /**
     * Name of post_edit event.
     */
    protected static final String EVENT_NAME = "post_edit";

    /**
     * Type ID of post_edit event.
     */
    protected static final int EVENT_TYPE = 6;

    /**
     * Static, so it hides any superclass field of the same name. The value read depends on the
     * declared type at the access.
     */
    protected static final boolean GROUPABLE = true;

    PostEdited(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Example: another site titled "Foo" gives "<b>Foo</b> " plus the just_edited_a_post text. The
     * user's own site gets a bolded "you". An empty title gives no prefix.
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
        return emitterName + mContext.getResources().getString(R.string.just_edited_a_post);
    }
}
