package com.fennovel.android.data.river;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import com.fennovel.android.api.river.RiverPost;
import com.fennovel.android.util.Utils;

/**
 * Base for river entries. The methods below are defaults for an item with no description, no
 * drawable and no follow action; subclasses override what they support.
 */
public abstract class RiverItem {

    /**
     * These are static, so a subclass field of the same name hides them rather than overriding
     * them.
     */
    protected static final String EVENT_NAME = "";
    protected static final int EVENT_TYPE = 0;
    protected static final boolean GROUPABLE = false;

    Context mContext;
    RiverPost mriverPost;

    /**
     * The constructor is package-private, so only subclasses in this package can create items.
     */
    RiverItem(Context context, RiverPost post) {
        this.mContext = context;
        this.mriverPost = post;
    }

    // The action message of the post, or an empty string when there is none.
    public String getActionMessage() {
        return !Utils.isEmpty(mriverPost.message) ? mriverPost.message : "";
    }

    // Title of the event.
    public String getHeadline() {
        return mriverPost.getPostHeadlineClean();
    }

    // An image to display when available.
    public String getPostImage() {

        // only a non-empty, valid url is returned
        return (!Utils.isEmpty(mriverPost.postImage) && URLUtil.isValidUrl(mriverPost.postImage)) ? mriverPost.postImage : null;
    }

    // The timestamp of the action in a short pretty format.
    public String getDate() {
        return Utils.getTimestampPrettyFormatShort(mriverPost.createdTs);
    }

    // No description by default.
    public String getDescription() {
        return null;
    }

    // Returns the avatar of the event emitter.
    public String getEmitterAvatar() {
        return mriverPost.emitterAvatar;
    }

    /**
     * No drawable by default, so callers must handle null.
     */
    public Drawable getEmitterDrawable() {
        return null;
    }

    // Defines if the event type can be followed.
    public boolean getFollowVisibility() {
        return false;
    }

    // Returns siteId associated to follow event item
    public long getSiteIdToFollow() {
        // -1 means there is no site to follow, which matches getFollowVisibility returning false.
        return -1;
    }

    // The displayName associated with the follow event item.
    public String getSiteNameToFollow() {
        return "";
    }

    // Returns avatarUrl associated with the follow event item.
    public String getSiteAvatarToFollow() {
        return "";
    }

    // Returns the badge avatar, or null when there is none.
    public String getBadge() {
        return (!Utils.isEmpty(mriverPost.badgeAvatar)) ? mriverPost.badgeAvatar : null;
    }
}
