package com.fennovel.android.data.river;

import android.content.Context;

import com.fennovel.android.api.river.RiverPost;

/**
 * {@link RiverItem} that can be shown in user's river.
 * Event type: 21, event name: badge_assignment.
 */
public class PostBadgeAssignment extends RiverItem {

    /**
     * Name of badge_assignment event.
     */
    protected static final String EVENT_NAME = "badge_assignment";

    /**
     * Type ID of badge_assignment event.
     */
    protected static final int EVENT_TYPE = 21;

    /**
     * Overrides nothing, so it shows RiverItem's default message. Package-private, so only code in
     * this package, such as RiverFactory, can build one.
     */
    PostBadgeAssignment(Context context, RiverPost riverPost) {
        super(context, riverPost);
    }

}
