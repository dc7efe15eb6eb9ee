package com.fennovel.android.data.river;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 8, event name: fb_friend_joined.
 * River item message contains post's provider username and roarName,
 * substituted for __FACEBOOK_NAME__ and __ROAR_NAME__.
 */
public class PostFBFriendJoined extends RiverItem {

    /**
     * Name of fb_friend_joined event.
     */
    protected static final String EVENT_NAME = "fb_friend_joined";

    /**
     * Type ID of fb_friend_joined event.
     */
    protected static final int EVENT_TYPE = 8;

    /**
     * Package-private, so it is created through RiverFactory for event type 8.
     */
    PostFBFriendJoined(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * The resource holds literal placeholders rather than format arguments. String.replace
     * substitutes every occurrence.
     */
    @Override
    public String getActionMessage() {
        String message = mContext.getResources().getString(R.string.you_are_friends_with_facebookname_on_facebook_and_they_just_joined);
        // String.replace throws NullPointerException on a null replacement, so providerUsername
        // and roarName must be non-null here.
        message = message.replace("__FACEBOOK_NAME__", mriverPost.providerUsername);
        message = message.replace("__ROAR_NAME__", mriverPost.roarName);
        return message;
    }

    @Override
    public String getEmitterAvatar() {
        return null; // No emitter avatar for this river item.
    }

    /**
     * Stands in for the missing avatar, so a Facebook item always shows this icon.
     */
    @Override
    public Drawable getEmitterDrawable() {
        return mContext.getResources().getDrawable(R.drawable.fb_circle); // Default Drawable for facebook post.
    }
}
