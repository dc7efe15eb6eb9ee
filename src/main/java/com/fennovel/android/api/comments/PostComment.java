package com.fennovel.android.api.comments;

import com.fennovel.android.data.RebelUserInfo;
import com.fennovel.android.site;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment as the server returns it. A comment written here starts without id and date until
 * the server confirms it.
 */
public class PostComment {

    @Expose
    public long id;

    /**
     * HTML text, with &lt; and &gt; escaped.
     */
    @Expose
    public String text;

    @Expose
    public Author author;

    @Expose
    @SerializedName("author_site_id")
    public int authorSiteId;

    @Expose
    @SerializedName("is_followed")
    public boolean isFollowed;

    /**
     * Null until the server has stored the comment.
     */
    @Expose
    @SerializedName("formatted_date")
    public String formattedDate;

    /**
     * Set locally when sending failed; never sent nor read from the server.
     */
    public transient boolean isFailed;

    /**
     * A pending comment by the logged user, shown until the server answers. The author comes from
     * the user's own site when it is stored locally.
     */
    public PostComment(String text) {
        this.text = text;
        this.authorSiteId = RebelUserInfo.getUserSiteId();
        this.author = new Author();
        site userSite = RebelUserInfo.getSite(authorSiteId);
        if (userSite != null) {
            author.name = userSite.getName();
            author.logoUrl = userSite.getDisplay_logo();
        }
    }

    public static class Author {

        @Expose
        public String name;

        @Expose
        @SerializedName("logo")
        public String logoUrl;
    }
}
