package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.util.Utils;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 11, event name: section_followed.
 * River item message contains emitter site title and followed section title.
 */
public class PostSectionFollowed extends RiverItem {

    /**
     * Name of section_followed event.
     */
    protected static final String EVENT_NAME = "section_followed";

    /**
     * Type ID of section_followed event.
     */
    protected static final int EVENT_TYPE = 11;

    /**
     * Package-private, so it is created through RiverFactory for event type 11.
     */
    PostSectionFollowed(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * The section title fills the is_now_following_sectionname format argument. A null title is
     * formatted as the text "null".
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
        return emitterName + mContext.getResources().getString(R.string.is_now_following_sectionname, mriverPost.sectionTitle);
    }

    /**
     * Follow targets below mix sources: the id is the emitter site, but the name shown is the
     * section title.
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
        return mriverPost.sectionTitle;
    }

    /**
     * Always empty, so this item never supplies an avatar for the follow target.
     */
    @Override
    public String getSiteAvatarToFollow() {
        return "";
    }

}
