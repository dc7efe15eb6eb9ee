package com.fennovel.android.api.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's push notification switches. Each field name is also the server key used to change
 * that switch alone. Cached on disk under "push_notification_settings".
 */
public class NotificationSettings implements Serializable {

    private static final long serialVersionUID = 4417603338524409117L;

    @Expose
    public boolean push_notification_post_published;
    @Expose
    public boolean push_notification_new_comment;
    @Expose
    public boolean push_notification_likes_on_post;
    @Expose
    public boolean push_notification_featured_post;
    @Expose
    public boolean push_notification_user_follows;
    @Expose
    public boolean push_notification_follows_another_user;
    @Expose
    public boolean push_notification_trending_post;
}
