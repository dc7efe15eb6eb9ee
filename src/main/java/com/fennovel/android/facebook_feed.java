package com.fennovel.android;

/**
 * Facebook feed row of a site. siteId is the row id of the site; site.getFacebookFeeds loads these.
 */
public class facebook_feed {

    private Long id;
    private long siteId;

    public facebook_feed() {
    }

    public facebook_feed(Long id) {
        this.id = id;
    }

    public facebook_feed(Long id, long siteId) {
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
