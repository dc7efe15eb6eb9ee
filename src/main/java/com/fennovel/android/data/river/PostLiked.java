package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 7, event name: post_liked.
 * River item message contains post's emitter site title.
 */
public class PostLiked extends RiverItem {

    /**
     * Name of post_liked event.
     */
    protected static final String EVENT_NAME = "post_liked";

    /**
     * Type ID of post_liked event.
     */
    protected static final int EVENT_TYPE = 7;

    /**
     * Static, so it hides rather than overrides a same-named superclass field.
     */
    protected static final boolean GROUPABLE = true;

    PostLiked(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Example: another site "Foo" gives "<b>Foo</b> " plus the just_liked text. The user's own
     * site shows a bolded "you". An empty title leaves only the resource text.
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
        return emitterName + mContext.getResources().getString(R.string.just_liked);
    }
}
