package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 10, event name: post_private_comment.
 * River item message contains post's emitter site title.
 */
public class PostPrivateComment extends PostCommunityComment {

    /**
     * Name of post_private_comment event.
     */
    protected static final String EVENT_NAME = "post_private_comment";

    /**
     * Type ID of post_private_comment event.
     */
    protected static final int EVENT_TYPE = 10;

    /**
     * Redeclared because static fields are hidden, not inherited by override. The parent's fields
     * keep the community comment values.
     */
    protected static final boolean GROUPABLE = true;

    /**
     * Message and quoted description both come from PostCommunityComment; only the event constants
     * differ.
     */
    PostPrivateComment(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }
}
