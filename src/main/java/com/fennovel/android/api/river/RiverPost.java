/*
 * Models one event in the river feed as read from JSON: the post's headline, brief, image and
 * permalink, the emitting and event sites, counters, likes and community comments. Every field is
 * public and marked @Expose, so a Gson mapper fills it directly and callers read it directly. The
 * class and its nested comment and user types are Serializable, each with a fixed
 * serialVersionUID, so a whole graph of instances can go through Java serialization.
 */
package com.fennovel.android.api.river;

import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Represents post in river
 */
public class RiverPost implements Serializable  {

    private static final long serialVersionUID = 4951724392778282345L;
    @Expose()
    @SerializedName("group_len")
    public int groupLen;
    @Expose()
    @SerializedName("event_type")
    public String eventType;
    @Expose()
    @SerializedName("event_post_id")
    public long eventPostId;
    @Expose()
    @SerializedName("holding_time")
    public int holdingTime;
    @Expose()
    @SerializedName("site_id")
    public long siteId;
    @Expose()
    @SerializedName("section_url")
    public String sectionUrl;

    @Expose()
    @SerializedName("other_emitter_site_name")
    public String otherEmitterSiteName;

    @Expose()
    @SerializedName("provider_username")
    public String providerUsername;
    @Expose()
    @SerializedName("event_avatar")
    public String eventAvatar;
    @Expose()
    @SerializedName("emitter_site_name")
    public String emitterSiteName;
    @Expose()
    @SerializedName("id")
    public String id;
    @Expose()
    @SerializedName("emitter_site_title")
    public String emitterSiteTitle;
    @Expose()
    @SerializedName("post_headline")
    public String postHeadline;
    @Expose()
    @SerializedName("private_comments_count")
    public int privateCommentsCount;
    @Expose()
    @SerializedName("post_brief")
    public String postBrief;
    @Expose()
    @SerializedName("post_image")
    public String postImage;
    @Expose()
    @SerializedName("post_permalink")
    public String postPermalink;
    @Expose()
    @SerializedName("emitter_avatar")
    public String emitterAvatar;
    @Expose()
    @SerializedName("event_roar_id")
    public int eventRoarId;
    @Expose()
    @SerializedName("roar_name")
    public String roarName;
    @Expose()
    @SerializedName("emitter_site_id")
    public long emitterSiteId;
    @Expose()
    @SerializedName("event_site_title")
    public String eventSiteTitle;
    @Expose()
    @SerializedName("event_type_id")
    public int eventTypeId;
    @Expose()
    @SerializedName("created_ts")
    public long createdTs;
    @Expose()
    @SerializedName("community_comments_count")
    public int communityCommentsCount;
    @Expose()
    public String emitter_username;
    @Expose()
    @SerializedName("badge_avatar")
    public String badgeAvatar;
    @Expose()
    @SerializedName("event_site_name")
    public String eventSiteName;
    @Expose()
    @SerializedName("section_title")
    public String sectionTitle;

    @Expose()
    @SerializedName("section_id")
    public int sectionId;

    /**
     * Values are raw LinkedHashMaps, so their contents are untyped and iteration follows insertion
     * order. For Java serialization to succeed, every value inside must itself be Serializable.
     */
    @Expose()
    public LinkedHashMap<String, LinkedHashMap> likes;

    @Expose()
    @SerializedName("community_comments")
    public List<Community_comment> comments;

    @Expose()
    @SerializedName("message")
    public String message;

    @Expose()
    @SerializedName("comment_text")
    public String commentText;

    @Expose()
    @SerializedName("event_site_id")
    public long eventSiteId;

    /**
     * Returns postHeadline as is, tags included, and returns null when it is unset.
     * getPostHeadlineClean gives the tag-free, null-free form.
     */
    @Override
    public String toString() {
        return postHeadline;
    }

    /**
     * Removes html tags from headline
     */
    public String getPostHeadlineClean() {
        // Null becomes "" so callers never receive null. Html.fromHtml drops tags and decodes
        // entities, e.g. "<b>A &amp; B</b>" gives "A & B", but block tags such as <p> leave
        // trailing newlines.
        if (postHeadline != null) {
            return Html.fromHtml(postHeadline).toString();
        } else {
            return "";
        }
    }

    public static class Community_comment implements Serializable {

        private static final long serialVersionUID = 4951724392778282347L;

        @Expose()
        @SerializedName("acted_user_site_id")
        public int acted_user_site_id;

        /**
         * The field is named date but reads the JSON key formated_ts.
         */
        @Expose()
        @SerializedName("formated_ts")
        public String date;

        @Expose()
        @SerializedName("post_id")
        public long post_id;

        /**
         * Held as an int, unlike RiverPost.createdTs, which is a long, so values above 2147483647
         * do not fit.
         */
        @Expose()
        @SerializedName("created_ts")
        public int created_ts;

        @Expose()
        @SerializedName("site_id")
        public int site_id;

        @Expose()
        @SerializedName("text")
        public String text;

        @Expose()
        @SerializedName("id")
        public int id;

        @Expose()
        @SerializedName("acted_user_id")
        public int acted_user_id;

        @Expose()
        @SerializedName("user")
        public User user;

        /**
         * A plain count here, unlike the likes map on RiverPost.
         */
        @Expose()
        @SerializedName("likes")
        public int likes;

        /**
         * Boxed Boolean, so a missing key leaves null, which differs from false. Unboxing a null
         * value into a boolean throws NullPointerException.
         */
        @Expose()
        @SerializedName("is_follow")
        public Boolean is_follow;

        /**
         * Non-static inner class: each User keeps a hidden reference to an enclosing
         * Community_comment, and creating one with new requires such an instance.
         */
        public class User implements Serializable {

            private static final long serialVersionUID = 4951724392778282346L;

            @Expose()
            @SerializedName("name")
            public String name;

            @Expose()
            @SerializedName("profile_link")
            public String profile_link;

            @Expose()
            @SerializedName("rating")
            public int rating;

            @Expose()
            @SerializedName("logo")
            public String logo;
        }

    }

}
