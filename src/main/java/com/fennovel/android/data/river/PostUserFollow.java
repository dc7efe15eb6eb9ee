package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 3, event name: user_follows.
 * River item message contains emitter site title and followed site title.
 */
public class PostUserFollow extends RiverItem {

    /**
     * Name of user_follows event.
     */
    protected static final String EVENT_NAME = "user_follows";

    /**
     * Type ID of user_follows event.
     */
    protected static final int EVENT_TYPE = 3;

    /**
     * Package-private, so it is created through RiverFactory for event type 3.
     */
    PostUserFollow(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Both titles are inserted without an empty check. A null title appears as the text "null"
     * inside the bold tags.
     */
    @Override
    public String getActionMessage() {
        return "<b>" + mriverPost.emitterSiteTitle + "</b> " + mContext.getResources().getString(R.string.followed) + " <b>" + mriverPost.eventSiteTitle +
                "</b>.";
    }

    @Override
    public boolean getFollowVisibility() {
        return true;
    }

    /**
     * The follow button targets the site that was followed, the event site, not the emitter who
     * followed it.
     */
    @Override
    public long getSiteIdToFollow() {
        return mriverPost.eventSiteId;
    }

    @Override
    public String getSiteNameToFollow() {
        return mriverPost.eventSiteName;
    }

    @Override
    public String getSiteAvatarToFollow() {
        return mriverPost.eventAvatar;
    }

}
