package com.fennovel.android.data.river;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 9, event name: tw_friend_joined.
 * River item message contains post's provider username and roarName,
 * substituted for __TWITTER_NAME__ and __ROAR_NAME__.
 */
public class PostTWFriendJoined extends RiverItem {

    /**
     * Name of tw_friend_joined event.
     */
    protected static final String EVENT_NAME = "tw_friend_joined";

    /**
     * Type ID of tw_friend_joined event.
     */
    protected static final int EVENT_TYPE = 9;

    /**
     * Package-private, so it is created through RiverFactory for event type 9.
     */
    PostTWFriendJoined(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    @Override
    public String getActionMessage() {
        // The placeholders are literal tokens swapped with String.replace, and every occurrence is
        // replaced. Both post fields must be non-null, or replace throws NullPointerException.
        String message = mContext.getResources().getString(R.string.you_follow_twittername_on_twitter_and_they_just_joined);
        // "@" is added here, so providerUsername is expected without it. Example: "example"
        // becomes "@example" in the text.
        message = message.replace("__TWITTER_NAME__", "@" + mriverPost.providerUsername);
        message = message.replace("__ROAR_NAME__", mriverPost.roarName);
        return message;
    }

    @Override
    public String getEmitterAvatar() {
        return null; // No emitter avatar for this river item.
    }

    @Override
    public Drawable getEmitterDrawable() {
        return mContext.getResources().getDrawable(R.drawable.tw_circle); // Default Drawable for tw post.
    }
}
