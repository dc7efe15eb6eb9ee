/*
 * Plain data holder for one bookmarked post: its ids, title, image URL, creation time, sync flag
 * and site id, with getters and setters only. Unlike site and CacheImage it keeps no DAO session,
 * so it has no delete, update or refresh of its own; site.getBookmarks loads lists of it through
 * the session's bookmark DAO.
 */
package com.fennovel.android;

public class Bookmark {

    /**
     * Boxed, so it can be null, unlike postId, postSiteId and siteId, which are primitives that
     * read 0 until set.
     */
    private Long id;
    private long postId;
    private long postSiteId;
    private Long createdTs;
    private String postTitle;
    private String imageUrl;
    private Boolean sync;
    private long siteId;

    public Bookmark() {
    }

    public Bookmark(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public Bookmark(Long id, long postId, long postSiteId, Long createdTs, String postTitle, String imageUrl, Boolean sync, long siteId) {
        this.id = id;
        this.postId = postId;
        this.postSiteId = postSiteId;
        this.createdTs = createdTs;
        this.postTitle = postTitle;
        this.imageUrl = imageUrl;
        this.sync = sync;
        this.siteId = siteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getPostSiteId() {
        return postSiteId;
    }

    public void setPostSiteId(long postSiteId) {
        this.postSiteId = postSiteId;
    }

    public Long getCreatedTs() {
        return createdTs;
    }

    public void setCreatedTs(Long createdTs) {
        this.createdTs = createdTs;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

}
