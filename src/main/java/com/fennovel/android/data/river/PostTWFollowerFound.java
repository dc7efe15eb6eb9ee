package com.fennovel.android.data.river;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 17, event name: tw_follower_found.
 * River item message contains post's emitter site title, post providerUsername and roarName.
 */
public class PostTWFollowerFound extends RiverItem {

    /**
     * Name of tw_follower_found event.
     */
    protected static final String EVENT_NAME = "tw_follower_found";

    /**
     * Type ID of tw_follower_found event.
     */
    protected static final int EVENT_TYPE = 17;

    /**
     * Package-private, so it is created through RiverFactory for event type 17.
     */
    PostTWFollowerFound(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Avatar is null, so the Twitter icon from getEmitterDrawable stands in for it.
     */
    @Override
    public String getEmitterAvatar() {
        return null; // No emitter avatar for this river item.
    }

    @Override
    public Drawable getEmitterDrawable() {
        return mContext.getResources().getDrawable(R.drawable.tw_circle); // Default Drawable for tw post.
    }

    /**
     * The emitter prefix follows the same rule as the other events: a bolded title for other
     * sites, a bolded "you" for the user's own site, or nothing when the title is empty.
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
        // providerUsername and roarName fill the tw_follower_found format arguments in that order.
        // Translations must keep both placeholders.
        String message = mContext.getResources().getString(R.string.tw_follower_found, mriverPost.providerUsername, mriverPost.roarName);
        return emitterName + message;
    }

    /**
     * The follow target is the emitter site. Its id, name and avatar all come from emitter fields,
     * unlike the section-follow event.
     */
    @Override
    public boolean getFollowVisibility() {
        return true;
    }

    @Override
    public long getSiteIdToFollow() {
        return mriverPost.emitterSiteId;
    }

    @Override
    public String getSiteNameToFollow() {
        return mriverPost.emitterSiteName;
    }

    @Override
    public String getSiteAvatarToFollow() {
        return mriverPost.emitterAvatar;
    }
}
