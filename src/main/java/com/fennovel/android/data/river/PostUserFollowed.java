package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 4, event name: user_followed.
 * River item message contains emitter site title.
 */
public class PostUserFollowed extends RiverItem {

    /**
     * Name of user_followed event.
     */
    protected static final String EVENT_NAME = "user_followed";

    /**
     * Type ID of user_followed event.
     */
    protected static final int EVENT_TYPE = 4;

    /**
     * Package-private, so it is created through RiverFactory for event type 4.
     */
    PostUserFollowed(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * No empty check and no "you" swap, since the emitter is always someone else following the
     * user.
     */
    @Override
    public String getActionMessage() {
        return "<b>" + mriverPost.emitterSiteTitle + "</b> " + mContext.getResources().getString(R.string.followed_you_);
    }

    @Override
    public boolean getFollowVisibility() {
        return true;
    }

    /**
     * Following back targets the emitter. The name and avatar to follow are left at RiverItem's
     * defaults.
     */
    @Override
    public long getSiteIdToFollow() {
        return mriverPost.emitterSiteId;
    }

}
