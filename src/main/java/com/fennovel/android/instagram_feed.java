package com.fennovel.android;

/**
 * Instagram feed row of a site. siteId is the row id of the site; site.getInstagramFeeds loads these.
 */
public class instagram_feed {

    private Long id;
    private long siteId;

    public instagram_feed() {
    }

    public instagram_feed(Long id) {
        this.id = id;
    }

    public instagram_feed(Long id, long siteId) {
        this.id = id;
        this.siteId = siteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

}
