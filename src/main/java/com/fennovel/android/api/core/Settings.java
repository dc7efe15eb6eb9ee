package com.fennovel.android.api.core;

import com.fennovel.android.api.subpages.SubPageVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The logged user's settings as returned by CoreServices.getSettings: the user, the sites the user
 * belongs to with the user's permissions on each, and the notification switches. Cached on disk
 * under "user_settings", so every part is Serializable.
 */
public class Settings implements Serializable {

    private static final long serialVersionUID = 2981164070583912114L;

    @Expose
    public User user;

    @Expose
    public ArrayList<Site> sites;

    /**
     * The white label's main site, when the user belongs to one.
     */
    @Expose
    @SerializedName("parent_site")
    public Site parentSite;

    /**
     * The user's own site.
     */
    @Expose
    @SerializedName("user_site")
    public Site userSite;

    @Expose
    @SerializedName("push_notification_settings")
    public NotificationSettings notification_settings;

    /**
     * Connected social accounts, keyed by provider name such as "twitter".
     */
    @Expose
    public HashMap<String, Provider> providers;

    public static class User implements Serializable {

        private static final long serialVersionUID = 6012551906471331870L;

        @Expose
        public int id;

        @Expose
        public String email;

        @Expose
        @SerializedName("is_active")
        public boolean isActive;

        @Expose
        @SerializedName("mailchimp_username")
        public String mailchimpUsername;
    }

    /**
     * A site and the user's permissions on it. Stored whole as the site's JSON, so the site
     * options below travel with it.
     */
    public static class Site implements Serializable {

        private static final long serialVersionUID = 8834127310665281403L;

        @Expose
        public int id;

        @Expose
        public String name;

        @Expose
        public String title;

        @Expose
        @SerializedName("display_logo")
        public String displayLogo;

        @Expose
        @SerializedName("about_html")
        public String aboutHtml;

        @Expose
        @SerializedName("user_facebook_name")
        public String userFacebookName;

        @Expose
        @SerializedName("user_twitter_name")
        public String userTwitterName;

        @Expose
        @SerializedName("favorites_to_drafts")
        public boolean favoritesToDrafts;

        @Expose
        @SerializedName("publish_posts_without_media")
        public boolean publishPostsWithoutMedia;

        @Expose
        public ArrayList<SubPageVO> subpages;

        @Expose
        public Permissions permissions;
    }

    /**
     * What the user may do on a site. A new instance allows nothing.
     */
    public static class Permissions implements Serializable {

        private static final long serialVersionUID = 3390217748152046611L;

        @Expose
        @SerializedName("edit_site")
        public boolean editSite;

        @Expose
        @SerializedName("delete_site")
        public boolean deleteSite;

        @Expose
        @SerializedName("manage_feeds")
        public boolean manageFeeds;

        @Expose
        @SerializedName("reorder_front_page")
        public boolean reorderFrontPage;

        @Expose
        @SerializedName("create_draft")
        public boolean createDraft;

        @Expose
        @SerializedName("delete_draft")
        public boolean deleteDraft;

        @Expose
        @SerializedName("publish_post")
        public boolean publishPost;

        @Expose
        @SerializedName("edit_post")
        public boolean editPost;

        @Expose
        @SerializedName("delete_post")
        public boolean deletePost;

        @Expose
        @SerializedName("edit_post_comments")
        public boolean editPostComments;
    }

    /**
     * A social account; status is true while it is connected.
     */
    public static class Provider implements Serializable {

        private static final long serialVersionUID = 5127703953302118456L;

        @Expose
        public boolean status;
    }
}
