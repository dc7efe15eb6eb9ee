package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.R;
import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 5, event name: post_featured.
 * River item message contains the app name, substituted for __ROAR_SITE_TITLE__.
 */
public class PostFeatured extends RiverItem {

    /**
     * Name of post_featured event.
     */
    protected static final String EVENT_NAME = "post_featured";

    /**
     * Type ID of post_featured event.
     */
    protected static final int EVENT_TYPE = 5;

    protected static final boolean GROUPABLE = true;

    /**
     * Package-private, so it is created through RiverFactory for event type 5.
     */
    PostFeatured(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

    /**
     * Uses no post fields. Every featured item reads the same, with the app name filled in for
     * __ROAR_SITE_TITLE__.
     */
    @Override
    public String getActionMessage() {
        String message = mContext .getResources().getString(R.string.this_post_is_now_featured_on__);
        message = message.replace("__ROAR_SITE_TITLE__", mContext.getResources().getString(R.string.app_name));
        return message;
    }
}
