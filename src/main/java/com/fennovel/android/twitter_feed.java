package com.fennovel.android;

/**
 * Twitter feed row of a site. siteId is the row id of the site; site.getTwitterFeeds loads these.
 */
public class twitter_feed {

    private Long id;
    private long siteId;

    public twitter_feed() {
    }

    public twitter_feed(Long id) {
        this.id = id;
    }

    public twitter_feed(Long id, long siteId) {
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
