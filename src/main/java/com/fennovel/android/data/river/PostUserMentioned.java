package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 18, event name: user_mentioned.
 * River item message contains post's emitter site title, post other emitter site name or group size,
 * post headline and roarName.
 */
public class PostUserMentioned extends RiverItem {

    /**
     * Name of user_mentioned event.
     */
    protected static final String EVENT_NAME = "user_mentioned";

    /**
     * Type ID of user_mentioned event.
     */
    protected static final int EVENT_TYPE = 18;

    /**
     * Static, so it hides rather than overrides a same-named superclass field.
     */
    protected static final boolean GROUPABLE = true;

    PostUserMentioned(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Priority: a non-null other emitter name wins even when groupLen is positive, and even if
     * that name is empty. Otherwise a positive groupLen picks the group text. Otherwise only the
     * emitter title is used.
     */
    @Override
    public String getActionMessage() {
        String message = "";
        if (mriverPost.otherEmitterSiteName != null) {
            message = mContext.getResources().getString(R.string.user_mentioned_two, mriverPost.emitterSiteTitle, mriverPost.otherEmitterSiteName, mriverPost.postHeadline, mriverPost.roarName);
        } else if (mriverPost.groupLen > 0) {
            // groupLen is passed as a format argument alongside the headline and roarName, so the
            // user_mentioned_few string must accept a number in that position.
            message = mContext.getResources().getString(R.string.user_mentioned_few, mriverPost.emitterSiteTitle, mriverPost.groupLen, mriverPost.postHeadline, mriverPost.roarName);
        } else {
            message = mContext.getResources().getString(R.string.user_mentioned, mriverPost.emitterSiteTitle);
        }
        return message;
    }
}
